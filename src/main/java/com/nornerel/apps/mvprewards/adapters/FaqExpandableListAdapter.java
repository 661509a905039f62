/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header to its
 * child strings. Group rows show the header in bold with an arrow icon that follows the expanded
 * state. Child rows render their text as HTML and show or hide an image depending on isInTerms.
 * Views are reused through convertView, and are inflated without a parent when none is given.
 */
package com.nornerel.apps.mvprewards.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.R;

import java.util.HashMap;
import java.util.List;

public class FaqExpandableListAdapter extends BaseExpandableListAdapter{

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * True hides the image in every child row; false shows it.
     */
    private boolean isInTerms;

    public FaqExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData, boolean isInTerms) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.isInTerms = isInTerms;
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Ids are plain positions, so a child id repeats across groups and changes when data moves;
     * hasStableIds reports false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout params on the root of list_faq_group are not applied.
            convertView = inflater.inflate(R.layout.list_faq_group, null);
        }

        TextView lblListHeader = convertView.findViewById(R.id.list_header_title);
        ImageView imgHeader = convertView.findViewById(R.id.list_header_indicator);

        // The arrow is set on every call because a reused view may still show another group's
        // arrow.
        if(!isExpanded) {
            imgHeader.setImageResource(R.drawable.ic_expand_more_black_24dp);
        } else {
            imgHeader.setImageResource(R.drawable.ic_expand_less_black_24dp);
        }

        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.list_label_item);
        ImageView imgItem = convertView.findViewById(R.id.mvp_mechanics_promo_img);

        // Visibility is set both ways on every call, since a reused row keeps its last visibility.
        if(isInTerms) {
            imgItem.setVisibility(View.GONE);
        } else {
            imgItem.setVisibility(View.VISIBLE);
        }

        // API 24 and up use the compact HTML mode, which separates block elements with a single
        // line break; older versions use the one-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtListChild.setText(Html.fromHtml(childText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            txtListChild.setText(Html.fromHtml(childText));
        }
        // A bare number here is in scaled pixels, so the size follows the user's font size
        // setting.
        txtListChild.setTextSize(16);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected, so taps on them raise no child click.
        return false;
    }
}
