/*
 * Supplies spinner rows for marketplace category filters, each showing a
 * MarketplaceFragment.CategoryItem's name. The closed spinner keeps the arrow image of the shared
 * row layout, while dropdown rows hide it. getCount reads only the filter list, so an adapter
 * built with the String[] constructor reports zero rows.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.fragments.MarketplaceFragment;

import java.util.ArrayList;

public class MarketplaceCustomSpinnerAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String[] categories;
    private ArrayList<MarketplaceFragment.CategoryItem> filter;

    public MarketplaceCustomSpinnerAdapter(Context context, String[] categories) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    public MarketplaceCustomSpinnerAdapter(Context context, ArrayList<MarketplaceFragment.CategoryItem> filters) {
        this.context = context;
        this.filter = filters;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null filter list counts as empty, so the spinner shows nothing instead of failing.
        return filter == null ? 0 : filter.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so a caller has to find
        // the selection by position in its own list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on each call and the supplied convertView is discarded.
        view = inflater.inflate(R.layout.custom_marketplace_spinner_item, null);
        CustomTextView title = view.findViewById(R.id.mvp_custom_spinner_title);
        title.setText(filter.get(i).name);
        return view;
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        view = inflater.inflate(R.layout.custom_marketplace_spinner_item, null);
        CustomTextView title = view.findViewById(R.id.mvp_custom_spinner_title);
        ImageView arrow = view.findViewById(R.id.mvp_custom_spinner_arrow);
        arrow.setVisibility(View.GONE);
        title.setText(filter.get(i).name);
        return view;
    }
}
