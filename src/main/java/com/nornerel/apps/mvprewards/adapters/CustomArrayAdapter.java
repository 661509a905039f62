/*
 * Renders partner account types for a spinner-style widget. getView draws the selected entry with
 * one layout, and getDropDownView draws each open-list entry with a child layout; both show the
 * type's name. Neither method reuses convertView, so every call inflates a new row.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

import java.util.ArrayList;

public class CustomArrayAdapter extends BaseAdapter {

    private ArrayList<PartnerEnrollFragment.MVPPartnerAcctTypes> ptypes;
    private Context context;

    /**
     * The list is kept by reference, so getCount follows later changes to it.
     */
    public CustomArrayAdapter(ArrayList<PartnerEnrollFragment.MVPPartnerAcctTypes> ptypes, Context context) {
        this.ptypes = ptypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ptypes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the inflater does not apply the layout parameters of
        // the row layout's root.
        View child = View.inflate(context, R.layout.list_item_partner_enroll_acc_type, null);
        CustomTextView row = child.findViewById(R.id.list_partner_enroll_label);
        row.setText(ptypes.get(position).getName());
        return child;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View child = View.inflate(context, R.layout.list_item_partner_enroll_acc_type_child, null);
        CustomTextView row = child.findViewById(R.id.list_item_partner_enroll_child_label);
        row.setText(ptypes.get(position).getName());
        return child;
    }
}
