package util;

import android.os.Build;
import java.util.Objects;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {}

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
