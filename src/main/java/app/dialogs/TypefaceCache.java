/*
 * Process-wide static map of Typeface objects keyed by string, created at class load.
 */
package app.dialogs;

import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    public static HashMap<String, Typeface> typefaces;

    static{
        typefaces = new HashMap<String, Typeface>();
    }
}
