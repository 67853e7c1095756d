// Stand-in for the request data sent to a connected service: one string payload.
package com.google.android.gms.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public class v_2 implements Parcelable {
    public final String payload;

    public v_2(String payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payload);
    }
}
