/*
 * Supplies category names to a spinner, inflating a fresh row for both the closed view and each
 * drop-down row. Drop-down rows hide the arrow image, while the closed view leaves it as the
 * layout defines it. A null category list counts as empty.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.fragments.MarketplaceFragment;

import java.util.ArrayList;

public class MarketplaceSpinnerAdapter extends BaseAdapter {

    public ArrayList<MarketplaceFragment.CategoryItem> categories;
    public LayoutInflater inflater;

    public MarketplaceSpinnerAdapter(Context ctx,
                                     ArrayList<MarketplaceFragment.CategoryItem> categories) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int i) {
        // Every position yields null here and id 0 below, so a category can only be found by
        // indexing categories with the position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, and a new row is inflated on each call with no parent attached.
        convertView = inflater.inflate(R.layout.custom_marketplace_spinner_item, null);
        CustomTextView itemTitleView = convertView
                .findViewById(R.id.mvp_custom_spinner_title);
        ImageView arrowView = convertView
                .findViewById(R.id.mvp_custom_spinner_arrow);

        // Hidden only in the drop-down; the closed spinner keeps the arrow.
        arrowView.setVisibility(View.GONE);
        itemTitleView.setText(categories.get(position).name);

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.custom_marketplace_spinner_item, null);
        CustomTextView itemTitleView = convertView
                .findViewById(R.id.mvp_custom_spinner_title);

        itemTitleView.setText(categories.get(position).name);

        return convertView;
    }
}
