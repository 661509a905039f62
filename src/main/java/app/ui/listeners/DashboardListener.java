package app.ui.listeners;

import com.nornerel.apps.mvprewards.DashboardActivity;

/**
 * Keeps a reference to the dashboard activity and declares no members of its own.
 */
public final class DashboardListener implements e.c.a.b.u.e_2.c_2 {
    public final DashboardActivity dashboardActivity;

    public DashboardListener(final DashboardActivity activity) {
        dashboardActivity = activity;
    }
}
