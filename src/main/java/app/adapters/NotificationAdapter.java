/*
 * Shows notifications as rows in a RecyclerView. Each is a TripleHolder whose first value is HTML
 * message text and whose third is a read status. Binding shortens long messages, renders them as
 * HTML, and picks the background, icon and click listener from the status. Taps go to the hosting
 * fragment through NotificationListener, either directly for unread rows or, for read rows, after
 * the row is repainted white.
 */
package app.adapters;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.data.model.TripleHolder;

import androidx.fragment.app.Fragment;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter {

    public Fragment fragment;
    public NotificationListener listener;
    public ArrayList<TripleHolder> notifications;

    public NotificationAdapter(ArrayList<TripleHolder> notifications, Fragment fragment) {
        this.notifications = notifications;
        this.fragment = fragment;
        // fragment must implement NotificationListener, or this cast throws during
        // construction.
        this.listener = (NotificationListener)fragment;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (notifications != null) ? notifications.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder _holder = (NotificationViewHolder) holder;

        String message;
        // Messages over 95 characters keep their first 95 plus an ellipsis, so a 120-character
        // message shows as 98 characters. The cut counts raw characters, markup included, because
        // it happens before the HTML is parsed.
        if(notifications.get(position).first.length() > 95){
            message = notifications.get(position).first.substring(0, 95) + "...";
        } else {
            message = notifications.get(position).first;
        }

        String status = notifications.get(position).third;
        // Status "0" marks unread and gets the highlighted row and notify icon. Any other
        // non-empty status gets the default icon and the read-style listener. Every row but an
        // unread one is white, as a read row is painted when tapped, so a reused row loses the
        // highlight.
        _holder.row.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
        if (!status.equals("")) {
            if (status.equals("0")) {
                _holder.row.setBackgroundColor(fragment.getResources().getColor(R.color.mvp_notification_unread));
                _holder.image.setImageResource(R.mipmap.ic_notif_notify);
                _holder.row.setOnClickListener(new NotificationClickListener(this, _holder));
            } else {
                _holder.image.setImageResource(R.mipmap.ic_notif_default);
                _holder.row.setOnClickListener(new ReadNotificationClickListener(this, _holder));
            }
        } else {
            // An empty status gets the default icon and no click handler, so the row does nothing
            // when tapped.
            _holder.image.setImageResource(R.mipmap.ic_notif_default);
            _holder.row.setOnClickListener(null);
        }

        // FROM_HTML_MODE_LEGACY exists only from Android N onward; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            _holder.content.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            _holder.content.setText(Html.fromHtml(message));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);
        return new NotificationViewHolder(v);
    }

    /**
     * Implemented by the fragment passed to the constructor; it receives the whole TripleHolder of
     * the tapped row.
     */
    public interface NotificationListener{
        void onNotificationClick(TripleHolder notification);
    }

    /**
     * Holds the row container, which takes the background and click listener, plus the message
     * text and the status icon.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout row;
        public CustomTextView content;
        public ImageView image;

        public NotificationViewHolder(View view) {
            super(view);

            row = view.findViewById(R.id.mvp_notification_rl);
            content = view.findViewById(R.id.mvp_notification_item_content);
            image = view.findViewById(R.id.mvp_notification_item_img);
        }
    }
}
