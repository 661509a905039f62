/*
 * Shrinks pager pages vertically as they move away from the center: position 0 gives scale 1.0,
 * and position ±1 gives 0.85.
 */
package app.ui.listeners;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScalePageTransformer implements ViewPager2.PageTransformer {

    public static final ScalePageTransformer INSTANCE = new ScalePageTransformer();

    @Override
    public final void transformPage(View page, float position) {
        // The fraction is not clamped, so a page at position 2 gets 0.85 + (-1 × 0.15) = 0.70.
        float visibleFraction = 1 - Math.abs(position);
        float scaleY = 0.85F + visibleFraction * 0.15F;
        page.setScaleY(scaleY);
    }
}
