/*
 * Passes taps on a gift row to the adapter's listener through onGiftClick, using the holder to
 * find the row's current position in gifts.
 */
package app.adapters;

import android.view.View;

public class RecordClickListener implements View.OnClickListener {

    public final GiftRewardsAdapter adapter;
    public final GiftRewardsAdapter.GiftViewHolder holder;

    public RecordClickListener(GiftRewardsAdapter adapter, GiftRewardsAdapter.GiftViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Reports the gift entry found at click time.
        adapter.listener.onGiftClick(adapter.gifts.get(holder.getAdapterPosition()));
    }
}
