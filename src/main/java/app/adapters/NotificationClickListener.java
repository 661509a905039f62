package app.adapters;

import android.view.View;

public class NotificationClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final NotificationAdapter.NotificationViewHolder holder;

    public NotificationClickListener(NotificationAdapter adapter,
                                                 NotificationAdapter.NotificationViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Looks the entry up at click time using holder.getAdapterPosition(), not a position fixed
        // when the row was bound.
        adapter.listener.onNotificationClick(adapter.notifications.get(holder.getAdapterPosition()));
    }
}
