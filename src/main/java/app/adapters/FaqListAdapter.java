/*
 * Feeds an expandable FAQ list. Each group is a header string from headerTitles, and its children
 * are the strings stored under that same header in childItems. Child text is parsed as HTML before
 * display. Group rows show an expand or collapse icon that follows the isExpanded flag. Row views
 * are reused whenever the list passes one in, and no child row is selectable.
 */
package app.adapters;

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

import apps.smsgt.com.mvpapp.R;

import java.util.HashMap;
import java.util.List;

public class FaqListAdapter extends BaseExpandableListAdapter {
    public Context context;
    public List<String> headerTitles;
    /**
     * Keyed by header text, so every entry of headerTitles needs a list here. A missing key makes
     * getChild and getChildrenCount throw NullPointerException, and duplicate headers share one
     * child list.
     */
    public HashMap<String, List<String>> childItems;
    public boolean hidePromoImage;

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this.childItems
                .get(this.headerTitles.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as it is; a new row is inflated only when convertView is null.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = convertView
                .findViewById(R.id.list_label_item);

        ImageView promoImgView = convertView
                .findViewById(R.id.mvp_mechanics_promo_img);

        // Set on every bind, because a recycled row may still carry the other visibility.
        promoImgView.setVisibility(hidePromoImage ? View.GONE : View.VISIBLE);

        // From API 24 (N), the overload that takes a mode is used with compact mode. Older
        // versions fall back to the single-argument form.
        CharSequence childSanitized = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(childText, Html.FROM_HTML_MODE_COMPACT) : Html.fromHtml(childText);

        txtListChild.setText(childSanitized);
        // The value is in scale-independent pixels, the default unit of TextView.setTextSize.
        txtListChild.setTextSize(16);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childItems.get(this.headerTitles.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headerTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headerTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_faq_group, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.list_header_title);

        ImageView indicator = convertView
                .findViewById(R.id.list_header_indicator);

        // Shows the "less" arrow while the group is open and the "more" arrow while it is closed.
        int indicatorRes = isExpanded
                ? R.drawable.ic_expand_less_black_24dp
                : R.drawable.ic_expand_more_black_24dp;

        indicator.setImageResource(indicatorRes);

        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are never selectable, whatever the position.
        return false;
    }

    public FaqListAdapter(Context context,
                          List<String> headerTitles,
                          HashMap<String, List<String>> childItems,
                          boolean hidePromoImage) {
        this.context = context;
        this.headerTitles = headerTitles;
        this.childItems = childItems;
        this.hidePromoImage = hidePromoImage;
    }
}
