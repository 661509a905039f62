/*
 * Robolectric tests for the notifications list and details and for the mechanics tabs; each test
 * first signs in and opens the dashboard through openDashboard. Notification tests edit the
 * notifications array in ApiServer.data and reopen the list with openNotifications after each
 * change, reaching rows through row(). Mechanics tests find pager pages with page() and tiles with
 * tile(). openNotifications waits for the progress dialog to close and then idles, so rows are
 * bound before any view holder is looked up.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import app.adapters.MechanicsAdapter;
import app.adapters.NotificationAdapter;
import app.ui.listeners.NotificationLinkSpan;

import com.nornerel.apps.mvprewards.fragments.MainMechanicsFragment;
import com.nornerel.apps.mvprewards.fragments.MechanicsDetailsFragment;
import com.nornerel.apps.mvprewards.fragments.MechanicsFragment;
import com.nornerel.apps.mvprewards.fragments.MechanicsOthersFragment;
import com.nornerel.apps.mvprewards.fragments.NotificationFragment;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.api.ApiServer;

/** Notifications and the mechanics screens, opened from the drawer as the dashboard opens them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsMechanicsTest extends AppTestSupport {

    /**
     * Set by openDashboard; open and openNotifications need it set first.
     */
    DashboardActivity dashboard;

    void openDashboard() throws Exception {
        signIn();
        dashboard = open();
    }

    <T extends Fragment> T open(int item) {
        return openDrawerItem(dashboard, item);
    }

    NotificationFragment openNotifications() {
        NotificationFragment list = open(R.id.nav_notification);
        // The list loads asynchronously. Waiting for the dialog and then idling lets rows bind,
        // since findViewHolderForAdapterPosition returns null for rows that are not laid out.
        await(() -> !list.progressDialog.isShowing());
        idle();
        return list;
    }

    static NotificationAdapter.NotificationViewHolder row(NotificationFragment list, int position) {
        // A row that is not laid out gives null, and the caller's next access then fails the test.
        return (NotificationAdapter.NotificationViewHolder) list.notifRv.findViewHolderForAdapterPosition(position);
    }

    static View tile(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mvp_mechanics_item_card);
    }

    /** The pager's page of this class, as the tabs' fragment manager holds it (back from details, the earlier pages). */
    static <T extends Fragment> T page(MainMechanicsFragment main, Class<T> cls) {
        // The first attached fragment of the class wins; if none is attached, the AssertionError
        // fails the test.
        for (Fragment fragment : main.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError("no page " + cls);
    }

    @Test
    public void notificationsListCutsTheContentAndMarksUnreadOnes() throws Exception {
        openDashboard();
        NotificationFragment list = openNotifications();
        // Two notifications: the first is cut with " ..." and has the unread background and the
        // notify icon; the second keeps its whole text and has the default icon.
        assertEquals(2, list.notifRv.getAdapter().getItemCount());
        assertEquals("Earn double points on every Smart load this weekend, from Saturday morning to Sunday night. ...",
                text(row(list, 0).content));
        assertEquals(dashboard.getResources().getColor(R.color.mvp_notification_unread),
                ((ColorDrawable) row(list, 0).row.getBackground()).getColor());
        assertEquals(R.mipmap.ic_notif_notify, shadowOf(row(list, 0).image.getDrawable()).getCreatedFromResId());
        assertEquals("Meralco is now an MVP Rewards partner.", text(row(list, 1).content));
        assertEquals(R.mipmap.ic_notif_default, shadowOf(row(list, 1).image.getDrawable()).getCreatedFromResId());

        // Scrolling past the unread rows: the read rows that reuse theirs are not highlighted.
        JSONArray all = ApiServer.data.getJSONArray("notifications");
        // Appends 40 copies of the second notification with campaignIds "20" to "239", so the list
        // is long enough to scroll.
        for (int i = 0; i < 40; i++) {
            all.put(new JSONObject(all.getJSONObject(1).toString()).put("campaignId", "2" + i));
        }
        list = openNotifications();
        // Twenty scrolls of 100 pixels, with idle between them, move past the unread row so
        // recycled views rebind to read rows; no visible row may keep the unread colour.
        for (int i = 0; i < 20; i++) {
            list.notifRv.scrollBy(0, 100);
            idle();
        }
        for (int i = 0; i < list.notifRv.getChildCount(); i++) {
            View row = list.notifRv.getChildAt(i);
            assertTrue(!(row.getBackground() instanceof ColorDrawable)
                    || ((ColorDrawable) row.getBackground()).getColor() != dashboard.getResources().getColor(R.color.mvp_notification_unread));
        }

        // An empty server list yields one "No Notifications" row, and tapping it starts nothing.
        ApiServer.data.put("notifications", new JSONArray());
        list = openNotifications();
        assertEquals(1, list.notifRv.getAdapter().getItemCount());
        assertEquals("No Notifications", row(list, 0).content.getText().toString());
        click(row(list, 0).row);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void openingAnUnreadNotificationMarksItReadForTheListAndTheBadge() throws Exception {
        openDashboard();
        // Waits for toggleNotif to show before opening the list, so its later GONE state is a real
        // change.
        await(() -> dashboard.toggleNotif.getVisibility() == View.VISIBLE);
        NotificationFragment list = openNotifications();
        click(row(list, 0).row);
        // Tapping the unread first row starts NotificationDetailsActivity with campaignId "101"
        // and isUnread "0"; the second row gives "1".
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("campaignId"));
        assertEquals("0", intent.getStringExtra("isUnread"));

        // Opening details from that intent adds MSISDN to the notification's readBy on the server.
        // The content's link is a NotificationLinkSpan, not a URLSpan, and clicking it starts
        // ACTION_VIEW for the URL.
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, intent).setup().get();
        await(() -> !details.progressDialog.isShowing());
        assertTrue(ApiServer.data.getJSONArray("notifications").getJSONObject(0).getJSONArray("readBy").toString().contains(MSISDN));
        Spanned content = (Spanned) details.tvContent.getText();
        assertTrue(content.toString().startsWith("Earn double points on every Smart load this weekend"));
        assertEquals(0, content.getSpans(0, content.length(), URLSpan.class).length);
        NotificationLinkSpan[] links = content.getSpans(0, content.length(), NotificationLinkSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(details.tvContent);
        Intent browser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://portal.loyalty-hub.example/promos/double", browser.getDataString());

        // The reopened list shows row 0 with the default icon. Advancing the main looper by
        // refreshIntervalMs lets the dashboard refresh, after which toggleNotif is GONE.
        list = openNotifications();
        assertEquals(R.mipmap.ic_notif_default, shadowOf(row(list, 0).image.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(dashboard.refreshIntervalMs));
        await(() -> dashboard.toggleNotif.getVisibility() == View.GONE);

        click(row(list, 1).row);
        Intent read = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("1", read.getStringExtra("isUnread"));
        // Opened with isUnread "1", the details screen never creates its progress dialog.
        assertNull(Robolectric.buildActivity(NotificationDetailsActivity.class, read).setup().get().progressDialog);
    }

    @Test
    public void mechanicsTabsShowPartnersWithMechanicsAndOtherMechanicsAndTheirDetails() throws Exception {
        // Setting the second partner's mechanics to 0 before the dashboard opens leaves one tile
        // expected on the PARTNERS tab.
        ApiServer.data.getJSONObject("settings").getJSONArray("partners").getJSONObject(1).put("mechanics", 0);
        openDashboard();
        // Waits for otherMechanics to be stored, so the OTHERS tab has its data.
        await(() -> prefs().contains("otherMechanics"));
        MainMechanicsFragment main = open(R.id.nav_mechanics);
        assertEquals(2, main.tab.getTabCount());
        assertEquals("PARTNERS", main.tab.getTabAt(0).getText().toString());
        assertEquals("OTHERS", main.tab.getTabAt(1).getText().toString());
        MechanicsFragment partners = page(main, MechanicsFragment.class);
        assertEquals(1, partners.rvPartners.getAdapter().getItemCount());

        // A tile replaces the dashboard content with MechanicsDetailsFragment, whose source is ""
        // from PARTNERS and "others" from OTHERS.
        click(tile(partners.rvPartners, 0));
        MechanicsDetailsFragment details = (MechanicsDetailsFragment) content(dashboard);
        assertEquals("Earn 1 point for every 100 pesos of Smart load.", details.generalMechanics.getText().toString());
        assertEquals("", details.source);
        assertEquals(1, details.promoExpandList.getAdapter().getItemCount());
        MechanicsAdapter.MechanicsViewHolder promo =
                (MechanicsAdapter.MechanicsViewHolder) details.promoExpandList.findViewHolderForAdapterPosition(0);
        assertEquals("Double points weekend", promo.headerTitle.getText().toString());
        assertEquals(View.GONE, promo.detailsWebView.getVisibility());
        // Promo details start hidden; tapping the container shows the WebView and loads the promo
        // HTML through loadDataWithBaseURL.
        click(promo.detailsContainer);
        assertEquals(View.VISIBLE, promo.detailsWebView.getVisibility());
        assertEquals("<p>Load <b>300</b> pesos or more on a weekend for double points.</p>",
                shadowOf(promo.detailsWebView).getLastLoadDataWithBaseURL().data);

        // Back returns to the mechanics screen, whose fragment is read afresh; the OTHERS page is
        // attached only after the pager moves to item 1 and idles.
        dashboard.onBackPressed();
        idle();
        main = (MainMechanicsFragment) content(dashboard);
        main.viewPager.setCurrentItem(1);
        idle();
        MechanicsOthersFragment others = page(main, MechanicsOthersFragment.class);
        assertEquals(1, others.rvPartners.getAdapter().getItemCount());
        click(tile(others.rvPartners, 0));
        details = (MechanicsDetailsFragment) content(dashboard);
        assertEquals("others", details.source);
        assertEquals("Double points on your birthday.", details.generalMechanics.getText().toString());
        assertEquals("Birthday month", details.promoTitles.get(0));
    }
}
