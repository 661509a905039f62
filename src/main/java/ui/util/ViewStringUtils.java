/*
 * Small helpers for building message strings, plus inflating a layout and mapping a value
 * linearly. The StringBuilder variants append to the caller's builder and return its whole
 * content, so repeated calls on one builder accumulate; the concat variants return new strings
 * through Java string conversion, so a null argument appears as "null".
 */
package ui.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class ViewStringUtils {
    public static StringBuilder newBuilder(String init)
    {
        return new StringBuilder().append(init);
    }

    public static String appendParserPosition(XmlPullParser xpp, StringBuilder sb, String data)
    {
        // The parser's position description goes before data.
        sb.append(xpp.getPositionDescription());
        sb.append(data);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String first, String second)
    {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String concatTriple(String first, String second, String third)
    {
        return first + second + third;
    }

    public static String concatPair(String first, String second)
    {
        return first + second;
    }

    public static String concatFragment(String first, Fragment second, String third)
    {
        return first + second + third;
    }

    public static String concatInt(String first, int second) {
        return first + second;
    }

    public static String appendRecyclerState(RecyclerView recycler, StringBuilder sb) {
        // A leading space separates this from what the builder already holds; each part uses its
        // object's toString.
        sb.append(" " + recycler + ", adapter:" + recycler.getAdapter() + ", layout:"
                + recycler.getLayoutManager() + ", context:" + recycler.getContext());
        return sb.toString();
    }

    // Inflates a layout using the inflater of the given view group's context
    public static View inflateLayout(ViewGroup vg, int id, ViewGroup current, boolean attachToRoot)
    {
        return LayoutInflater.from(vg.getContext()).inflate(id, current, attachToRoot);
    }

    // Linear mapping: (currValue - inStartVal) * scale + outEndVal
    public static float mapRange(float currValue, float inStartVal, float scale, float outEndVal)
    {
        // Example: currValue 5, inStartVal 2, scale 3, outEndVal 10 gives (5 - 2) * 3 + 10 = 19.
        return (currValue - inStartVal) * scale + outEndVal;
    }

}
