/*
 * Shows expandable cards, each with a header title and an HTML body rendered in a WebView, taken
 * from two parallel lists matched by index. Binding resets each card to closed, and a tap on the
 * card flips the body's visibility and swaps the arrow icon. The row count comes from the header
 * list, so the child list must be at least as long or binding throws IndexOutOfBoundsException.
 */
package com.nornerel.apps.mvprewards.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.interfaces.MechanicsProgramListener;

import java.util.ArrayList;

public class MechanicsDetailsAdapter extends RecyclerView.Adapter<MechanicsDetailsAdapter.MechanicsDetailsViewHolder>{

    /**
     * header.get(i) and child.get(i) describe the same card, so the two lists must stay in the
     * same order.
     */
    private ArrayList<String> header, child;
    Fragment fragment;
    private MechanicsProgramListener programListener;
    private boolean isExpanded = false;

    public MechanicsDetailsAdapter(Fragment fragment, ArrayList<String> header, ArrayList<String> child) {
        this.fragment = fragment;
        this.header = header;
        this.child  = child;
    }


    @NonNull
    @Override
    public MechanicsDetailsAdapter.MechanicsDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_mechanics_with_table, viewGroup, false);
        return new MechanicsDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MechanicsDetailsViewHolder mechanicsDetailsViewHolder, final int i) {
        final String head_item = header.get(i);
        final String item = child.get(i);
        // Every bound header is logged at error level under the tag "Mechanics".
        Log.e("Mechanics", head_item);
        mechanicsDetailsViewHolder.headerView.setText(head_item);
        // A null base URL and null history URL load the HTML as standalone content in UTF-8. The
        // body is reloaded on every bind, even while hidden.
        mechanicsDetailsViewHolder.childView.loadDataWithBaseURL(null,item,"text/html","UTF-8",null);
        // Every row starts closed, whatever state its recycled view was left in.
        mechanicsDetailsViewHolder.childView.setVisibility(View.GONE);
        // Because the open state lives only in the view, scrolling a card off screen and back
        // closes it again.
        mechanicsDetailsViewHolder.indicator.setImageResource(R.drawable.ic_expand_more_black_24dp);

        // Toggle the details view and the expand/collapse indicator
        mechanicsDetailsViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // The open or closed state is read from the WebView's visibility at click time, and no
            // per-row flag is kept.
            if (mechanicsDetailsViewHolder.childView.getVisibility() == View.VISIBLE) {
                mechanicsDetailsViewHolder.childView.setVisibility(View.GONE);
                mechanicsDetailsViewHolder.indicator.setImageResource(R.drawable.ic_expand_more_black_24dp);
            } else {
                mechanicsDetailsViewHolder.childView.setVisibility(View.VISIBLE);
                mechanicsDetailsViewHolder.indicator.setImageResource(R.drawable.ic_expand_less_black_24dp);
            }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from header alone, and child is never checked against it.
        return header.size();
    }

    class MechanicsDetailsViewHolder extends RecyclerView.ViewHolder{
        TextView headerView;
        WebView childView;
        ImageView indicator;
        CardView container;

        MechanicsDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            container       = itemView.findViewById(R.id.mvp_mechanics_details_container);
            headerView      = itemView.findViewById(R.id.list_header_title);
            childView       = itemView.findViewById(R.id.mvp_mechanics_details_webview);
            indicator       = itemView.findViewById(R.id.list_header_indicator);
        }
    }
}
