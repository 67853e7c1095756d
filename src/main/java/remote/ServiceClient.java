package remote;

import android.os.IBinder;

import com.google.android.gms.common.internal.g_2;

/** Client of a connected service; hands out the proxy over its binder. */
public class ServiceClient extends g_2 {
    private final ServiceProxy service;

    public ServiceClient(IBinder binder) {
        service = new ServiceProxy(binder);
    }

    @Override
    public ServiceProxy getService() {
        return service;
    }
}
