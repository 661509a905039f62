/*
 * Lists mechanics sections as cards, each with a title header and an HTML body shown in a WebView.
 * titles and details are parallel lists read at the same position. The row count comes from titles
 * alone, so details needs at least as many entries. Each bind resets the body to hidden with the
 * expand-more icon, and attaches an ExpandClickListener that is given the adapter and the holder.
 */
package app.adapters;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class MechanicsAdapter extends RecyclerView.Adapter {
    public ArrayList<String> titles, details;

    public MechanicsAdapter(Fragment fragment, ArrayList<String> titles, ArrayList<String> details){
        this.titles = titles;
        this.details = details;
    }
    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MechanicsViewHolder _holder = (MechanicsViewHolder) holder;

        String title = titles.get(position);
        String detail = details.get(position);
        // Logs every bound title at error level under the tag Mechanics.
        Log.e("Mechanics", title);

        _holder.headerTitle.setText(title);
        // With a null base URL and a null history URL, the detail string is loaded as HTML in
        // UTF-8.
        _holder.detailsWebView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
        // Every row starts closed, whatever state its reused view was left in.
        _holder.detailsWebView.setVisibility(View.GONE);
        _holder.headerIndicator.setImageResource(R.drawable.ic_expand_more_black_24dp);

        // The listener goes on the whole card container, not just the header.
        _holder.detailsContainer.setOnClickListener(new ExpandClickListener(this, _holder));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mechanics_with_table, parent, false);
        return new MechanicsViewHolder(v);
    }

     public class MechanicsViewHolder extends RecyclerView.ViewHolder{

        public CardView detailsContainer;
        public TextView headerTitle;
        public WebView detailsWebView;
        public ImageView headerIndicator;


        public MechanicsViewHolder(View view) {
            super(view);

            detailsContainer = view.findViewById(R.id.mvp_mechanics_details_container);
            headerTitle = view.findViewById(R.id.list_header_title);
            detailsWebView = view.findViewById(R.id.mvp_mechanics_details_webview);
            headerIndicator = view.findViewById(R.id.list_header_indicator);
        }
    }
}
