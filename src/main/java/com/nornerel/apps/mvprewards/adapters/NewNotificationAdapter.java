/*
 * Shows a list of notifications, each with a Glide-loaded image, a title and an HTML description
 * that starts cut to 100 characters; tapping the underlined label under it swaps between the cut
 * and the full text. onCreateViewHolder inflates a row, and the holder's constructor wires the
 * toggle listener once. onBindViewHolder copies the item's raw content into the holder so that
 * listener can re-render whichever item the holder shows later. Stable IDs come from each model's
 * id through getItemId.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.os.Build;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.models.MVPNewNotification;

import java.util.ArrayList;

public class NewNotificationAdapter extends RecyclerView.Adapter<NewNotificationAdapter.NewNotificationViewHolder>{

    /**
     * Held by reference, not copied; getItemCount treats null as an empty list, but
     * onBindViewHolder and getItemId index it directly.
     */
    private ArrayList <MVPNewNotification> notif;
    Fragment fragment;

    /**
     * With stable IDs on, RecyclerView keys rows by getItemId, so each item's id should be unique
     * within the list.
     */
    public NewNotificationAdapter(ArrayList<MVPNewNotification> notif,Fragment fragment){
        this.notif = notif;
        this.fragment = fragment;
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public NewNotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_notification_item,parent,false);
        return new NewNotificationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NewNotificationViewHolder holder, int position) {

        // Content of 150 characters shows its first 100 plus "...", so 103 characters go to the
        // HTML parser; 100 characters or fewer are shown whole.
        String content = notif.get(position).getContent();
        String title = notif.get(position).getTitle();
        String url = notif.get(position).getUrl();
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.mvp_placeholder)
                .error(R.mipmap.mvp_placeholder)
                .dontAnimate();

        holder.pos = holder.getAdapterPosition();
        // The click listener is created once per holder, so it reads the content stored here
        // rather than a captured value from the first bind.
        holder.content = content;
        // A recycled holder may still be expanded from its earlier item; bind shows the cut text.
        holder.expanded = false;
        // The label text must match expanded being false, or the first tap would flip to a label
        // that disagrees with the text.
        holder.seeMore.setText(setUnderText(fragment.getResources().getString(R.string.new_notif_learn_more)));

        Log.e("IMAGE",url);
        // Glide is tied to the fragment's lifecycle; the same placeholder shows while loading and
        // on failure, with no fade.
        Glide.with(fragment)
                .load(url)
                .apply(options)
                .into(holder.image);
        holder.title.setText(title);
        // LinkMovementMethod lets links in the parsed HTML be tapped.
        holder.desc.setMovementMethod(LinkMovementMethod.getInstance());

        // From API 24, Html.fromHtml takes a mode flag; older devices use the single-argument
        // form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                holder.desc.setText(content.length()>100?Html.fromHtml(content.substring(0,100).concat("..."),Html.FROM_HTML_MODE_COMPACT):
                        Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
        } else{
                holder.desc.setText(content.length()>100?Html.fromHtml(content.substring(0,100).concat("...")):Html.fromHtml(content));
        }

    }

    /**
     * The UnderlineSpan covers the whole string, from index 0 to its length.
     */
    private SpannableString setUnderText(String text){
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(new UnderlineSpan(),0,spanString.length(),0);
        return spanString;
    }

    /**
     * Wraps the string in CDATA markers with "?" before the close, so "abc" becomes
     * "<![CDATA[abc?]]>".
     */
    public String convertToHtml(String str){
        return "<![CDATA["+str+"?]]>";
    }

    @Override
    public int getItemCount() {
        return notif != null ? notif.size():0;
    }

    @Override
    public long getItemId(int position) {
        // Returns the model's own id, which stable IDs rely on.
        return notif.get(position).getId();
    }

    class NewNotificationViewHolder extends RecyclerView.ViewHolder{

        /**
         * True while desc shows the expanded text. The seeMore click flips it, switching the label
         * text at the same time; binding clears it.
         */
        boolean expanded = false;
        /**
         * Full, uncut HTML of the bound item; the 100-character cut is redone on each collapse.
         */
        String content;
        int pos;

        ImageView image;
        CustomTextView title;
        CustomTextView desc;
        CustomTextView seeMore;
        WebView webView;
        WebView webView2;

        NewNotificationViewHolder(View v){
            super(v);
            image = v.findViewById(R.id.mvp_new_notif_image);
            title = v.findViewById(R.id.mvp_new_notif_item_title);
            desc = v.findViewById(R.id.mvp_new_notif_item_desc);
            seeMore = v.findViewById(R.id.mvp_new_notif_item_see_more);
            webView = v.findViewById(R.id.mvp_new_notif_wv);
            webView2 = v.findViewById(R.id.mvp_new_notif_wv2);

            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing repeats the bind-time cut: over 100 characters keeps the first
                    // 100 plus "...".
                    if(expanded){
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            desc.setText(content.length()>100?Html.fromHtml(content.substring(0,100).concat("..."), Html.FROM_HTML_MODE_LEGACY):Html.fromHtml(content,Html.FROM_HTML_MODE_LEGACY));
                        }else{
                            desc.setText(content.length()>100?Html.fromHtml(content.substring(0,100).concat("...")):Html.fromHtml(content));
                        }
                        seeMore.setText(setUnderText(fragment.getResources().getString(R.string.new_notif_learn_more)));
                        expanded = false;

                    }
                    else{
                        // Expanding shows the whole content with no cut.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            desc.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
                        }
                        else{
                            desc.setText(Html.fromHtml(content));
                        }
                        seeMore.setText(setUnderText(fragment.getResources().getString(R.string.new_notif_hide)));
                        expanded = true;
                    }
                }
            });
        }
    }
}
