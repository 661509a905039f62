/*
 * Each time a page is selected, restarts the deals carousel's auto-scroll timer, so the next
 * automatic advance comes 3 seconds after the latest page change.
 */
package app.ui.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.nornerel.apps.mvprewards.fragments.DealsFragment;

public class DealsPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final DealsFragment fragment;

    public DealsPageChangeCallback(DealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Removing the pending callback first keeps only one queued; otherwise every swipe would
        // add another timer.
        fragment.autoScrollHandler.removeCallbacks(fragment.autoScrollRunnable);
        fragment.autoScrollHandler.postDelayed(fragment.autoScrollRunnable, 3000);
    }
}
