/*
 * Keeps one Typeface per asset path, so each font file is read from assets once per process. A
 * load failure returns null and caches nothing, so a later call tries again.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface tfFont = fontCache.get(fontName);

        if (tfFont == null) {
            try {
                tfFont = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception ex) {
                return null;
            }

            fontCache.put(fontName, tfFont);
        }

        return tfFont;
    }
}
