/*
 * Shares one delegate and a typeface cache of at most 16 entries, evicting the least recently
 * used, whose keys come from createCacheKey.
 */
package typeface;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.support.TaggedDelegate;

public final class TypefaceCompat {
    // Kind 0 takes the (int, int) constructor's default branch: a ConcurrentHashMap delegate.
    public static final TaggedDelegate IMPL = new TaggedDelegate(0, 0);
    public static final LruCache<String, Typeface> FONT_CACHE = new LruCache<>(16);

    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        // Joins package name, path, cookie, id and style with dashes, so fonts that differ in any
        // one of them get separate cache entries.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
