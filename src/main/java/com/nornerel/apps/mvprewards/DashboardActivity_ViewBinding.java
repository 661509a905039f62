/*
 * Fills DashboardActivity's bottom navigation bar and notification toggle from the given view by
 * resource id. Utils throws if either view is missing or has a different type.
 */
package com.nornerel.apps.mvprewards;

import android.view.View;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class DashboardActivity_ViewBinding implements Unbinder {
    public DashboardActivity_ViewBinding(final DashboardActivity activity, View view) {
        activity.bottomNavigationView = Utils.castView(Utils.findRequiredView(view, R.id.navigation, "field 'bottomNavigationView'"), R.id.navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
        activity.toggleNotif = Utils.castView(Utils.findRequiredView(view, R.id.dashboard_toggle_notif, "field 'toggleNotif'"), R.id.dashboard_toggle_notif, "field 'toggleNotif'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
