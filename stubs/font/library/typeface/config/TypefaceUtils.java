/*
 * Stand-in for a font library that cannot be had: loads a font from the app's assets once and
 * keeps it (font.library.typeface.config.TypefaceUtils).
 */
package font.library.typeface.config;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceUtils {

    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized Typeface load(AssetManager assets, String path) {
        Typeface typeface = cache.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, path);
            cache.put(path, typeface);
        }
        return typeface;
    }
}
