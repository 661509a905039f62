/*
 * Supplies city names to an AdapterView and renders each one as a label in the given row layout,
 * for both the closed view and the drop-down list. The count and the items come straight from the
 * list passed to the constructor, which is also the list the ArrayAdapter superclass holds.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends ArrayAdapter<String> {

    private List<String> items;
    private Context context;
    private int resourceId;
    private List<String> tmpItems;
    private List<String> suggestions;

    /**
     * The context must be an Activity, because getCustomView casts it to reach its layout
     * inflater. tmpItems is a copy of items taken at this moment and does not follow later changes
     * to the list.
     */
    public CityAdapter(@NonNull Context context, int resource, ArrayList<String> items) {
        super(context, resource, items);
        this.items = items;
        this.context = context;
        this.resourceId = resource;
        tmpItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reuses convertView when one is given and otherwise inflates resourceId, then writes the city
     * at position into the list_city_label_item label. Any exception, such as a failed cast or a
     * missing label, is printed and the view is returned as it is.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = ((Activity) context).getLayoutInflater().inflate(resourceId, parent, false);
            }
            String city = getItem(position);
            CustomTextView label = convertView.findViewById(R.id.list_city_label_item);
            label.setText(city);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }



}
