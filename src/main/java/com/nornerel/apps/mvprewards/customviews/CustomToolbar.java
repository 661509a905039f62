/*
 * Replaces the support action bar's title with a custom centered view that holds a TextView.
 * initializeToolbar must run before setToolbarTitle, which looks up the text view inside the
 * inflated view. The context must be an AppCompatActivity, because it is cast to one.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.content.Context;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.R;

public class CustomToolbar {
    private ActionBar actionBar;
    private View view;
    private Context context;

    public CustomToolbar(Context context) {
        this.context = context;
    }

    public void initializeToolbar() {
        actionBar = ((AppCompatActivity) context).getSupportActionBar();
        view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.custom_actionbar_layout, null);
        // The custom view wraps its content horizontally, fills the bar's height and sits
        // centered.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        setUpToolbar(view, params);
    }

    public void setToolbarTitle(String title) {
        TextView actionBarTitle = view.findViewById(R.id.actionbar_textview);
        actionBarTitle.setText(title);
    }

    private void setUpToolbar(View view, ActionBar.LayoutParams params) {
        actionBar.setCustomView(view, params);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // A transparent icon keeps no visible icon next to the custom view.
        actionBar.setIcon(android.R.color.transparent);
    }
}
