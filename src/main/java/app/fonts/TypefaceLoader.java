/*
 * Shares one TypedHolder built with 8 and an LruCache that holds at most 16 typefaces, keyed by
 * strings that createCacheKey builds.
 */
package app.fonts;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.store.TypedHolder;

/** Makes typefaces from font resources and keeps the ones made. */
public class TypefaceLoader {
    public static final TypedHolder impl = new TypedHolder(8);
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    public static String createCacheKey(Resources resources, int resourceId, String path, int cookie, int style) {
        // Joins the parts with hyphens, for example "app-res/font/a.ttf-3-2131230720-1".
        // getResourcePackageName throws Resources.NotFoundException for an unknown id.
        return resources.getResourcePackageName(resourceId) + '-' + path + '-' + cookie + '-' + resourceId + '-' + style;
    }
}
