/*
 * Small list helpers. last needs a non-empty list, because get(-1) throws
 * IndexOutOfBoundsException.
 */
package iterables;

import java.util.List;

public final class ListUtils {
    private ListUtils() {}

    public static <T> T firstOrDefault(List<? extends T> list, T defaultValue) {
        return list.isEmpty() ? defaultValue : list.get(0);
    }

    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
