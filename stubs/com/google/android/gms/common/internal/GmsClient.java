// Stand-in for the base client of a connected service: hands out the service interface.
package com.google.android.gms.common.internal;

import android.os.IInterface;

public abstract class GmsClient {
    public abstract IInterface getService();
}
