/*
 * Lets a caller hand one operation to run against a connected service's binder, along with the
 * failures that operation may raise.
 */
package accounts;

import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;

import auth.AuthException;

/** A call made on a connected service's binder. */
public interface ServiceCall {
    Object callService(IBinder binder) throws RemoteException, IOException, AuthException;
}
