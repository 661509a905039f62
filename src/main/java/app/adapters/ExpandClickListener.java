/*
 * Click handler for one list row that flips the row's details web view between shown and gone and
 * sets the header indicator to the matching expand-more or expand-less icon, working through the
 * row's view holder.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;

import apps.smsgt.com.mvpapp.R;

public class ExpandClickListener implements View.OnClickListener {
    public final MechanicsAdapter.MechanicsViewHolder holder;

    public ExpandClickListener(MechanicsAdapter adapter, MechanicsAdapter.MechanicsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ImageView indicator;
        int icon;
        // INVISIBLE counts as collapsed, so a tap opens it too.
        if (holder.detailsWebView.getVisibility() == View.VISIBLE) {
            holder.detailsWebView.setVisibility(View.GONE);
            indicator = holder.headerIndicator;
            icon = R.drawable.ic_expand_more_black_24dp;
        } else {
            holder.detailsWebView.setVisibility(View.VISIBLE);
            indicator = holder.headerIndicator;
            icon = R.drawable.ic_expand_less_black_24dp;
        }
        indicator.setImageResource(icon);
    }
}
