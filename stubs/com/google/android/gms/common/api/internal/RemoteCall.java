// Stand-in for a call run on a connected client, completing the given task source.
package com.google.android.gms.common.api.internal;

public interface RemoteCall {
    /**
     * Takes plain Objects and declares no RemoteException, unlike the generic RemoteCall.
     */
    void accept(Object client, Object taskCompletionSource);
}
