/*
 * Backs a spinner of account types, showing each type's name in one layout for the closed spinner
 * and another for the drop-down list. Both views are inflated fresh on every call, and convertView
 * is never reused.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

import java.util.ArrayList;

public class PartnerAccountTypeAdapter extends BaseAdapter {

    public ArrayList<PartnerEnrollFragment.AccountType> accountTypes;
    public Context context;

    public PartnerAccountTypeAdapter(ArrayList<PartnerEnrollFragment.AccountType> accountTypes, Context context) {
        this.accountTypes = accountTypes;
        this.context = context;
    }

    @Override
    public int getCount() {
        return accountTypes.size();
    }

    /**
     * Returns null for every position, so a caller that needs the chosen type reads accountTypes
     * by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means layout attributes on the row's root element are
        // ignored.
        View rowView = inflater.inflate(R.layout.list_item_partner_enroll_acc_type_child, null);

        CustomTextView name = rowView.findViewById(R.id.list_item_partner_enroll_child_label);

        name.setText(accountTypes.get(position).name);

        return rowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_item_partner_enroll_acc_type, null);

        CustomTextView name = rowView.findViewById(R.id.list_partner_enroll_label);

        name.setText(accountTypes.get(position).name);

        return rowView;
    }
}
