/*
 * Appends the next page of deals from allItems to visibleItems and tells the adapter which range
 * was inserted. The paging position is kept in static fields on DealsFragment (pageNumber and
 * loadedCount), so every fragment instance shares it. When loadedCount reaches the size of
 * allItems, paging stops and the sort button appears.
 */
package app.ui.listeners;

import android.view.View;

import com.nornerel.apps.mvprewards.fragments.DealsFragment;
import com.nornerel.apps.mvprewards.fragments.AdapterCallback;

public class LoadMoreDealsRunnable implements Runnable {

    public final AdapterCallback owner;

    public LoadMoreDealsRunnable(AdapterCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DealsFragment fragment = owner.dealsFragment;
        // drop the trailing loading placeholder added for the previous page
        if (DealsFragment.pageNumber > 1){
            // From the second page onward, the last visible row is removed before new rows are
            // added, and the adapter is notified at that row's former index.
            fragment.visibleItems.remove(fragment.visibleItems.size() - 1);
            fragment.dealsAdapter.notifyItemRangeRemoved(fragment.visibleItems.size(), 1);
        }
        int start = fragment.visibleItems.size();
        int x = DealsFragment.loadedCount;
        int counter = 0;
        // The loop walks to the end of allItems but copies only the first five, leaving
        // loadedCount at the last index copied; the increment after the loop makes it the next
        // index to read. With 12 items: 0–4 are copied and loadedCount becomes 5, then 5–9, then
        // 10–11 with loadedCount at 12, which ends paging.
        while (x < fragment.allItems.size()){
            if (counter < 5) {
                fragment.visibleItems.add(fragment.allItems.get(x));
                DealsFragment.loadedCount = x;
            }
            counter++;
            x++;
        }
        DealsFragment.loadedCount++;
        fragment.dealsAdapter.notifyItemRangeInserted(start, fragment.visibleItems.size() - start);
        fragment.dealsAdapter.isLoading = false;
        if (DealsFragment.loadedCount == fragment.allItems.size()) {
            fragment.hasMore = false;
            fragment.btnSort.setVisibility(View.VISIBLE);
        }
    }
}
