/*
 * Creates the proxy for a binder, passing the fixed descriptor constant to its superclass.
 */
package remote;

import android.os.IBinder;

import com.google.android.gms.internal.base.zaa;

public class ServiceProxy extends zaa {
    public static final String DESCRIPTOR = "remote.IService";

    public ServiceProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }
}
