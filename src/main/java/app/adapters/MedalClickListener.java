/*
 * Forwards a tap on an awarded medal row to the adapter's OnMedalClickListener, passing the medal
 * container view and the MedalItem at the holder's current adapter position.
 */
package app.adapters;

import android.view.View;

public class MedalClickListener implements View.OnClickListener {
    public final MedalAdapter adapter;
    public final MedalAdapter.MedalViewHolder viewHolder;

    public MedalClickListener(MedalAdapter adapter, MedalAdapter.MedalViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onMedalClick(this.viewHolder.medalContainer, adapter.medals.get(this.viewHolder.getAdapterPosition()));
    }
}
