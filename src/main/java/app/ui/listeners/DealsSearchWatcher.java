/*
 * Filters the deals list as the user types. For non-empty text, afterTextChanged builds
 * filteredItems from allItems and points the adapter straight at it. When the text becomes empty,
 * onTextChanged drops the filter and repopulates the list from the selected category.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import app.data.model.SortableEntry;

import com.nornerel.apps.mvprewards.fragments.DealsFragment;

import java.util.ArrayList;

import org.json.JSONException;

public class DealsSearchWatcher implements TextWatcher {

    public final DealsFragment fragment;

    public DealsSearchWatcher(DealsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the empty case is handled here; non-empty text is handled once the edit completes.
        if (s.toString().length() == 0){
            if (fragment.filteredItems != null && fragment.filteredItems.size() > 0){
                fragment.filteredItems.clear();
                fragment.filteredItems = null;
                Log.e("DealsFragment", "filtered list cleaned");
            }
            try {
                fragment.populateDeals(fragment.selectedCategory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            if (fragment.btnSort.getVisibility() == View.INVISIBLE) {
                fragment.btnSort.setVisibility(View.VISIBLE);
            }
            // Search results are shown all at once, so paging is turned off: hasMore is cleared
            // and the adapter's load listener is removed below.
            fragment.hasMore = false;
            String query = s.toString();
            // case-insensitive match of the query against every loaded deal
            fragment.filteredItems = new ArrayList<>();
            if (fragment.allItems.size() > 0) {
                for (SortableEntry entry : fragment.allItems) {
                    // For example, the query "PIZZA" matches a description "Free pizza Friday".
                    if (entry.description.toLowerCase().contains(query.toLowerCase())) {
                        fragment.filteredItems.add(entry);
                    }
                }
            }
            fragment.dealsAdapter.isLoading = false;
            fragment.dealsAdapter.loadMoreListener = null;
            fragment.dealsAdapter.deals = fragment.filteredItems;
            fragment.dealsAdapter.notifyDataSetChanged();
            // Drops every pending callback and message on the fragment's handler, so nothing
            // queued earlier runs after the adapter switches lists.
            fragment.handler.removeCallbacksAndMessages(null);
        }
    }
}
