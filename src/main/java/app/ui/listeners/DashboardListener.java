/*
 * Handles bottom-navigation taps for DashboardActivity. It maps the chosen menu item to a new
 * fragment, resets every item's icon, and replaces the dashboard content with that fragment. It
 * reads the activity's bottomNavigationView and its parallel goldIcons and whiteIcons arrays, so
 * the activity must set those before any tab is selected.
 */
package app.ui.listeners;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apps.smsgt.com.mvpapp.R;

import com.google.android.material.navigation.NavigationBarView;
import com.nornerel.apps.mvprewards.DashboardActivity;
import com.nornerel.apps.mvprewards.fragments.CouponFragment;
import com.nornerel.apps.mvprewards.fragments.DashboardFragment;
import com.nornerel.apps.mvprewards.fragments.DealsFragment;
import com.nornerel.apps.mvprewards.fragments.MarketFragment;
import com.nornerel.apps.mvprewards.fragments.ShopFragment;

/**
 * Opens the bottom navigation's tabs in the dashboard content and gives the selected tab its gold
 * icon, the others their white one.
 */
public final class DashboardListener implements NavigationBarView.OnItemSelectedListener {
    public final DashboardActivity dashboardActivity;

    public DashboardListener(final DashboardActivity activity) {
        dashboardActivity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        // Each tap builds a fresh fragment instance, even when the tab already shown is chosen
        // again.
        int id = item.getItemId();
        if (id == R.id.navigation_redeem) {
            fragment = new MarketFragment();
        } else if (id == R.id.navigation_shop) {
            fragment = new ShopFragment();
        } else if (id == R.id.navigation_home) {
            fragment = new DashboardFragment();
        } else if (id == R.id.navigation_deals) {
            fragment = new DealsFragment();
        } else if (id == R.id.navigation_coupons) {
            fragment = new CouponFragment();
        } else {
            // For an unknown id, returning false leaves the icons and content as they are and
            // tells the navigation view not to show the item as selected.
            return false;
        }

        // The menu items are in the order of goldIcons and whiteIcons.
        Menu menu = dashboardActivity.bottomNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // Icons are picked by menu position i, so both arrays need at least menu.size()
            // entries, or this throws ArrayIndexOutOfBoundsException.
            menuItem.setIcon(menuItem.getItemId() == id ? dashboardActivity.goldIcons[i] : dashboardActivity.whiteIcons[i]);
        }

        FragmentTransaction transaction = dashboardActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.dashboard_content, fragment);
        transaction.commit();
        // Returning true shows the tapped item as selected.
        return true;
    }
}
