/*
 * Resizes an expandable list to the full height of its content whenever a group header is clicked.
 * It measures every group header, plus the children of each group that will be open after the
 * click. It sets that total plus the dividers as the list's height. It returns false, so the list
 * still performs the expand or collapse itself.
 */
package app.ui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.nornerel.apps.mvprewards.fragments.FAQFragment;

public class ExpandableHeightGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final FAQFragment fragment;

    public ExpandableHeightGroupClickListener(FAQFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // resize the list to fit its content as it will be after this click toggles the group
        ExpandableListAdapter listAdapter = parent.getExpandableListAdapter();
        // Children are measured at up to the list's width with unconstrained height, so each
        // reports its natural height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            View groupItem = listAdapter.getGroupView(i, false, null, parent);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // A group counts as open after the click if it is open now and is not the clicked one,
            // or closed now and is the clicked one; clicking expanded group 2 leaves out its
            // children, while clicking collapsed group 2 adds them.
            if ((parent.isGroupExpanded(i) && i != groupPosition)
                    || (!parent.isGroupExpanded(i) && i == groupPosition)) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, parent);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        int dividerHeight = parent.getDividerHeight();
        // Only the gaps between groups are counted, groupCount - 1 of them; with 3 groups and 2 px
        // dividers this adds 4 px.
        int height = totalHeight + (dividerHeight * (listAdapter.getGroupCount() - 1));
        // An empty adapter gives 0 + divider × -1, which falls under 10 and so gets a fixed 200
        // px.
        if (height < 10) {
            height = 200;
        }
        params.height = height;
        parent.setLayoutParams(params);
        parent.requestLayout();
        return false;
    }
}
