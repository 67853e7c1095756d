// Stand-in for the measurement library's compiled-in feature switch: reports the feature as present.
package com.google.android.gms.internal.measurement;

public final class zzql {
    public static boolean zza() {
        return true;
    }
}
