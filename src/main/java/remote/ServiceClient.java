/*
 * Wraps a connected binder in a ServiceProxy once, at construction, and returns that same proxy
 * from every getService call.
 */
package remote;

import android.os.IBinder;

import com.google.android.gms.common.internal.GmsClient;

/** Client of a connected service; hands out the proxy over its binder. */
public class ServiceClient extends GmsClient {
    private final ServiceProxy service;

    public ServiceClient(IBinder binder) {
        service = new ServiceProxy(binder);
    }

    @Override
    public ServiceProxy getService() {
        return service;
    }
}
