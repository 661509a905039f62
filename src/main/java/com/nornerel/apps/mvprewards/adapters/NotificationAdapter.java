/*
 * Lists notifications as rows with an icon, HTML content cut to 95 characters and, for unread
 * ones, a tinted background. Each bind chooses the row's look and click from the item's sub-state:
 * "0" gets the unread colour and notify icon; any other non-empty value gets the default icon and
 * turns white when tapped; an empty value gets the default icon and no click. Taps are passed to
 * the hosting fragment through NotificationListener.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.os.Build;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.models.MVPNotification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>{

    private ArrayList<MVPNotification> notifs;
    NotificationListener listener;
    private Fragment fragment;

    public NotificationAdapter(ArrayList<MVPNotification> notifs,Fragment fragment){
        this.notifs = notifs;
        this.fragment = fragment;
        // The fragment must implement NotificationListener, or this cast throws ClassCastException
        // when the adapter is built.
        listener = (NotificationListener) fragment;
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification,parent,false);
        return new NotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder notificationViewHolder, int i) {

        // Content of 120 characters becomes its first 95 plus "...", 98 in all, before HTML
        // parsing.
        String content = notifs.get(i).getContent().length()>95?notifs.get(i).getContent().substring(0,95).concat("..."):
                notifs.get(i).getContent();
        String subState = notifs.get(i).getSubState();
        // Clears the unread colour or the tap's white that a recycled row may still carry.
        notificationViewHolder.layout.setBackgroundResource(0);
        // subState must not be null, since equals is called on it.
        if(!subState.equals("")){
            if(subState.equals("0")){
                notificationViewHolder.layout.setBackgroundColor(fragment.getResources().getColor(R.color.mvp_notification_unread));
                notificationViewHolder.imgNotif.setImageResource(R.mipmap.ic_notif_notify);
                notificationViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so rows inserted or removed after
                        // binding still map to the right item.
                        listener.onNotificationClicked(notifs.get(notificationViewHolder.getAdapterPosition()));
                    }
                });
            }else{
                notificationViewHolder.imgNotif.setImageResource(R.mipmap.ic_notif_default);
                notificationViewHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only non-"0" sub-states turn white on tap; the next bind clears it
                        // again.
                        notificationViewHolder.layout.setBackgroundColor(fragment.getResources().getColor(android.R.color.white));
                        listener.onNotificationClicked(notifs.get(notificationViewHolder.getAdapterPosition()));
                    }
                });
            }

        }
        else{
            notificationViewHolder.imgNotif.setImageResource(R.mipmap.ic_notif_default);
            // Rows with an empty sub-state drop any listener left from an earlier item.
            notificationViewHolder.layout.setOnClickListener(null);

        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            notificationViewHolder.content.setText(Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
        }else{
            notificationViewHolder.content.setText(Html.fromHtml(content));
        }

    }

    @Override
    public int getItemCount() {
        return notifs != null ? notifs.size():0;
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder{

        CustomTextView content;
        ImageView imgNotif;
        RelativeLayout layout;

        NotificationViewHolder(View v){
            super(v);
            layout = v.findViewById(R.id.mvp_notification_rl);
            content = v.findViewById(R.id.mvp_notification_item_content);
            imgNotif = v.findViewById(R.id.mvp_notification_item_img);
        }
    }

    /**
     * Implemented by the hosting fragment to receive the tapped notification.
     */
    public interface NotificationListener{
        void onNotificationClicked(MVPNotification notification);
    }
}
