/*
 * Handles taps on read notification rows: it repaints the row white first, then reports the
 * notification at the holder's current adapter position to the adapter's listener.
 */
package app.adapters;

import android.view.View;

public class ReadNotificationClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final NotificationAdapter.NotificationViewHolder holder;

    public ReadNotificationClickListener(NotificationAdapter adapter,
                                         NotificationAdapter.NotificationViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.row.setBackgroundColor(adapter.fragment.getResources().getColor(android.R.color.white));
        adapter.listener.onNotificationClick(adapter.notifications.get(holder.getAdapterPosition()));
    }
}
