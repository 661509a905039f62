/*
 * Robolectric tests drive DashboardActivity and its home tab against ApiServer, whose in-memory
 * JSON data each test edits before or after opening the screen to shape the replies. Most tests
 * sign in, open the dashboard, then wait on shared preferences, adapters or view state with await
 * or awaitFrames. They advance the main looper with idleFor to fire the minute-long notification
 * poll and gift animations. Together they check the drawer header and menu, the unread count and
 * pop-up, the bottom tabs and their icons, and back handling. They also cover session expiry and
 * logout, wallet, medal, gift, partner and deal rows, and how failed replies are retried.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.adapters.MedalAdapter;
import app.dialogs.GiftDialog;
import app.dialogs.NotificationDialog;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.fragments.ContactFragment;
import com.nornerel.apps.mvprewards.fragments.CouponFragment;
import com.nornerel.apps.mvprewards.fragments.DashboardFragment;
import com.nornerel.apps.mvprewards.fragments.DealsFragment;
import com.nornerel.apps.mvprewards.fragments.FAQFragment;
import com.nornerel.apps.mvprewards.fragments.MainMechanicsFragment;
import com.nornerel.apps.mvprewards.fragments.MarketFragment;
import com.nornerel.apps.mvprewards.fragments.NotificationFragment;
import com.nornerel.apps.mvprewards.fragments.PrivacyPolicyFragment;
import com.nornerel.apps.mvprewards.fragments.ProfileFragment;
import com.nornerel.apps.mvprewards.fragments.RewardsFragment;
import com.nornerel.apps.mvprewards.fragments.ShopFragment;
import com.nornerel.apps.mvprewards.fragments.TermsConditionFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestSupport {

    /**
     * Reads the drawer's notifications menu title, which the tests compare with strings such as
     * "Notifications   1 " to follow the unread count.
     */
    static String notificationsTitle(DashboardActivity activity) {
        return activity.navigationView.getMenu().findItem(R.id.nav_notification).getTitle().toString();
    }

    @Test
    public void shellShowsMemberRefreshesContentPollsNotificationsAndHandlesBack() throws Exception {
        signIn();
        // A FAQ entry is added to the server settings before opening, so finding its question in
        // the stored faqs preference shows the settings were fetched and saved.
        ApiServer.data.getJSONObject("settings").getJSONArray("faqs")
                .put(new JSONObject().put("question", "Is it free?").put("answer", "Yes."));
        DashboardActivity activity = open();

        assertEquals("Juan P Cruz", ((TextView) activity.navHeaderView.findViewById(R.id.mvp_profile_header_name)).getText().toString());
        assertEquals("Member ID: " + MSISDN, ((TextView) activity.navHeaderView.findViewById(R.id.mvp_profile_header_memberid)).getText().toString());

        // The settings fetch and the first poll finish asynchronously, so the test waits until all
        // three settings are stored and the notification toggle is shown before asserting anything
        // about them.
        await(() -> prefs().getString("faqs", "").contains("Is it free?") && prefs().contains("otherMechanics")
                && prefs().contains("mayniladTerms") && activity.toggleNotif.getVisibility() == View.VISIBLE);
        assertTrue(prefs().getString("mayniladTerms", "").contains("Maynilad"));
        // With the data as signed in, one notification is unread for this member, so the title
        // ends in 1.
        assertEquals("Notifications   1 ", notificationsTitle(activity));

        // The poll repeats a minute later and counts what came in meanwhile.
        ApiServer.data.getJSONArray("notifications").getJSONObject(1).put("readBy", new JSONArray());
        // Clearing readBy on the second server notification makes it unread as well; sixty seconds
        // of looper time fire the next poll, which should raise the count to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> notificationsTitle(activity).equals("Notifications   2 "));
        // Adding MSISDN to readBy on both notifications should bring the count to 0 and hide the
        // toggle at the following poll.
        for (int i = 0; i < 2; i++) {
            ApiServer.data.getJSONArray("notifications").getJSONObject(i).getJSONArray("readBy").put(MSISDN);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        await(() -> activity.toggleNotif.getVisibility() == View.GONE);
        assertEquals("Notifications   0 ", notificationsTitle(activity));

        // The toolbar's settings action swaps the content to RewardsFragment.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertTrue(content(activity) instanceof RewardsFragment);

        // Back closes the drawer, then asks before the next press exits.
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        activity.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        // The second press only shows the toast and leaves the activity running; only the third
        // press, right after it, finishes the activity.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedContentRefetchesOnceAndThePollRetriesUntilTheScreenIsDestroyed() throws Exception {
        signIn();
        // The ActivityController is kept, rather than just the activity, so the test can later
        // pause, stop and destroy the screen.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity activity = controller.get();
        DashboardFragment home = (DashboardFragment) content(activity);
        // Waits for the home content, the stored settings and the first notifications task to
        // finish, so no earlier request is still running when the executor is replaced.
        await(() -> home.dealsAdapter != null && !home.refreshLayout.isRefreshing() && prefs().contains("mayniladTerms")
                && activity.notificationsTask.getStatus() == AsyncTask.Status.FINISHED);
        // Requests are kept from here on, unsent: the minute's poll goes out and gets no reply.
        List<Runnable> sent = new ArrayList<>();
        // From here each AsyncTask is handed to sent instead of running, so sent.size() counts the
        // requests issued and no reply ever comes back.
        ShadowPausedAsyncTask.overrideExecutor(sent::add);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Exactly one request is sent in that minute: the notifications poll.
        assertEquals(1, sent.size());

        // A failed content reply fetches the four settings once more, later failures nothing; a
        // failed poll is tried again a minute later.
        activity.onResult("getFaq", null);
        // A null result for getFaq counts as a failed content reply and issues the four settings
        // requests again: 1 + 4 = 5.
        assertEquals(5, sent.size());
        activity.onResult("getMechanics", "{}");
        activity.onResult("getNotifications", "{}");
        assertEquals(5, sent.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The failed poll reply from "{}" is retried only once the minute passes: 5 + 1 = 6.
        assertEquals(6, sent.size());

        // A poll pending when the screen is destroyed never goes out.
        activity.onResult("getNotifications", null);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(6, sent.size());
    }

    @Test
    public void expiredSessionSignsOut() throws Exception {
        signIn();
        // Emptying the server's sessions object before opening means the dashboard's requests find
        // no session for the signed-in member.
        ApiServer.data.put("sessions", new JSONObject());
        DashboardActivity activity = open();
        await(activity::isFinishing);
        // The activity finishes, starts LoginActivity and removes subscriberDetail from
        // preferences.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prefs().contains("subscriberDetail"));
    }

    @Test
    public void bottomTabsOpenTheirFragmentsAndSwapIcons() throws Exception {
        signIn();
        DashboardActivity activity = open();
        assertEquals(R.id.navigation_home, activity.bottomNavigationView.getSelectedItemId());
        assertTrue(content(activity) instanceof DashboardFragment);

        // tabs and fragments are parallel arrays. The inner loop matches menu item i with
        // goldIcons[i] and with tabs[i], so index t names the same tab in all four arrays.
        int[] tabs = {R.id.navigation_redeem, R.id.navigation_shop, R.id.navigation_home, R.id.navigation_deals, R.id.navigation_coupons};
        Class<?>[] fragments = {MarketFragment.class, ShopFragment.class, DashboardFragment.class, DealsFragment.class, CouponFragment.class};
        for (int t = 0; t < tabs.length; t++) {
            activity.bottomNavigationView.setSelectedItemId(tabs[t]);
            assertEquals(fragments[t], content(activity).getClass());
            // Only the Redeem tab's action-bar title is checked.
            if (t == 0) {
                assertEquals("Redeem", ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_textview)).getText().toString());
            }
            // After each selection, only the selected item carries its gold icon, and every other
            // item has its white one.
            for (int i = 0; i < tabs.length; i++) {
                int icon = shadowOf(activity.bottomNavigationView.getMenu().getItem(i).getIcon()).getCreatedFromResId();
                assertEquals(i == t ? activity.goldIcons[i] : activity.whiteIcons[i], icon);
            }
        }
    }

    @Test
    public void homeTabLoadsWalletMedalsAccountsPartnersAndTopDeals() throws Exception {
        signIn();
        DashboardActivity activity = open();
        DashboardFragment home = (DashboardFragment) content(activity);
        // Waits until dealsAdapter exists and refreshing has stopped before reading the lists.
        await(() -> home.dealsAdapter != null && !home.refreshLayout.isRefreshing());

        // The carousel's first child is its ViewPager, which is expected to hold two pages.
        assertEquals(2, ((ViewPager) home.carousel.getChildAt(0)).getAdapter().getCount());
        assertEquals("1500", home.tvPoints.getText().toString());
        assertEquals("25.00", home.tvRebates.getText().toString());
        assertEquals(3, home.medalsAdapter.getItemCount());
        assertEquals("AWARDED", home.medalsAdapter.medals.get(0).status);
        assertEquals(1, home.accountsAdapter.getItemCount());
        assertEquals("smart", home.accountsAdapter.accounts.get(0).partnerName);
        // The partners added after the stored settings are merged once; enrolled Smart is left out.
        assertTrue(prefs().getBoolean("partnerx", false));
        assertTrue(prefs().getString("partners", "").contains("maynilad"));
        // After enrolled smart is left out, two partners remain, in order: meralco, then maynilad.
        assertEquals(2, home.partnersAdapter.getItemCount());
        assertEquals("meralco", home.partnersAdapter.partners.get(0).name);
        assertEquals("maynilad", home.partnersAdapter.partners.get(1).name);
        // Counts the server deals whose topOffer is "yes"; the home deals list must hold exactly
        // that many.
        int top = 0;
        for (int i = 0; i < ApiServer.data.getJSONArray("deals").length(); i++) {
            top += ApiServer.data.getJSONArray("deals").getJSONObject(i).getString("topOffer").equals("yes") ? 1 : 0;
        }
        assertEquals(top, home.dealsAdapter.getItemCount());

        // Pull to refresh loads the same lists again, not twice over.
        ApiServer.subscriber(MSISDN).getJSONObject("points").put("mvpr", 1600);
        // After the server points rise to 1600, onRefresh must show the new value. Each list keeps
        // its earlier size; a refresh that appended a second copy would double the counts.
        home.onRefresh();
        await(() -> home.tvPoints.getText().toString().equals("1600") && !home.refreshLayout.isRefreshing());
        assertEquals(3, home.medalsAdapter.getItemCount());
        assertEquals(1, home.accountsAdapter.getItemCount());
        assertEquals(2, home.partnersAdapter.getItemCount());
        assertEquals(top, home.dealsAdapter.getItemCount());

        // Lets the RecyclerViews lay out, so findViewHolderForAdapterPosition returns holders
        // instead of null.
        idle();
        // Enroll on the first partner starts PartnerEnrollmentActivity with that partner's name as
        // the extra.
        home.rvPartners.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mvp_partner_enrollBtn).performClick();
        Intent enroll = shadowOf(activity).getNextStartedActivity();
        assertEquals(PartnerEnrollmentActivity.class.getName(), enroll.getComponent().getClassName());
        assertEquals("meralco", enroll.getStringExtra("partner"));

        // The first top deal starts MarketplaceDetailsActivity with isMarket false. Building that
        // screen from the same intent must show the deal's title.
        home.rvDeals.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarketplaceDetailsActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("Bistro Uno", deal.getStringExtra("deal_name"));
        assertFalse(deal.getBooleanExtra("isMarket", true));
        MarketplaceDetailsActivity details = Robolectric.buildActivity(MarketplaceDetailsActivity.class, deal).setup().get();
        assertEquals("10% off dinner", details.detailTitle.getText().toString());

        // The enrolled account row opens EnrolledPartnerDetails with the partner name and the
        // member's MSISDN.
        home.rvAccounts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mvp_dashboard_account_layout).performClick();
        Intent account = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnrolledPartnerDetails.class.getName(), account.getComponent().getClassName());
        assertEquals("smart", account.getStringExtra("partner"));
        assertEquals(MSISDN, account.getStringExtra("msisdn"));

        // The rewards shortcut on the home tab swaps the content to RewardsFragment.
        home.rootView.findViewById(R.id.mvp_dashboard_rewards).performClick();
        assertTrue(content(activity) instanceof RewardsFragment);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLogoutSignsOut() throws Exception {
        signIn();
        // The current sliders and partners are copied into slider_cache and partner_cache before
        // opening, so what logout restores can be compared with them.
        prefs().edit().putString("slider_cache", prefs().getString("sliders", ""))
                .putString("partner_cache", prefs().getString("partners", "")).commit();
        DashboardActivity activity = open();
        int[] items = {R.id.nav_notification, R.id.nav_profile, R.id.nav_mechanics, R.id.nav_faq, R.id.nav_contact, R.id.nav_terms, R.id.nav_privacy};
        Class<?>[] screens = {NotificationFragment.class, ProfileFragment.class, MainMechanicsFragment.class, FAQFragment.class,
                ContactFragment.class, TermsConditionFragment.class, PrivacyPolicyFragment.class};
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer is reopened before each item so that the test can see the selection close it
        // again.
        for (int i = 0; i < items.length; i++) {
            drawer.openDrawer(GravityCompat.START);
            activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(items[i]));
            assertEquals(screens[i], content(activity).getClass());
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            // Terms opened from the drawer receives a type argument of "dashboard".
            if (items[i] == R.id.nav_terms) {
                assertEquals("dashboard", content(activity).getArguments().getString("type"));
            }
        }

        // The home tab merged the new partners; logout puts back the cached ones for the next login.
        activity.bottomNavigationView.setSelectedItemId(R.id.navigation_home);
        // Waits for the home tab's partner merge, so logout has merged partners to undo.
        await(() -> prefs().getBoolean("partnerx", false));
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.nav_logout));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the member's mobile number as the mobile extra.
        assertEquals("9171234567", login.getStringExtra("mobile"));
        assertTrue(activity.isFinishing());
        // Each of these keys must be gone. Partners must no longer include the merged maynilad,
        // and sliders must match the cached copy.
        for (String key : new String[]{"subscriberDetail", "account", "isFirstTime", "partnerx"}) {
            assertFalse(key, prefs().contains(key));
        }
        assertFalse(prefs().getString("partners", "").contains("maynilad"));
        assertEquals(prefs().getString("slider_cache", ""), prefs().getString("sliders", ""));
    }

    @Test
    public void notificationPopUpMarksShowOnceItemsReadAndCloseStopsIt() throws Exception {
        signIn();
        // Two stored notifications: 101 with always_show 0 and 102 with always_show 1.
        JSONArray stored = new JSONArray()
                .put(new JSONObject().put("id", 101).put("image", "notif-101.png").put("title", "Double points weekend")
                        .put("content", "<p>Double points.</p>").put("always_show", 0))
                .put(new JSONObject().put("id", 102).put("image", "notif-102.png").put("title", "New partner")
                        .put("content", "<p>Meralco.</p>").put("always_show", 1));
        prefs().edit().putString("notification", stored.toString()).commit();
        DashboardActivity activity = open();
        DashboardFragment home = (DashboardFragment) content(activity);
        // The home fragment shows the pop-up as a child dialog tagged new_notif_dialog, which
        // loads a bundled HTML asset into its WebView.
        NotificationDialog dialog = (NotificationDialog) home.getChildFragmentManager().findFragmentByTag("new_notif_dialog");
        assertNotNull(dialog);
        assertEquals("file:///android_asset/mvpandroidnotif.html", shadowOf(dialog.webView).getLastLoadedUrl());
        // Checks that the asset exists and defines a loadData function.
        assertTrue(new String(activity.getAssets().open("mvpandroidnotif.html").readAllBytes()).contains("function loadData("));

        // Once the pop-up has run, only the always_show item stays stored, so the expected
        // preference is a JSON array holding just notification 102.
        String alwaysShown = "[" + stored.getJSONObject(1) + "]";
        await(() -> prefs().getString("notification", "").equals(alwaysShown));
        // The first server notification's readBy now includes this member.
        assertTrue(ApiServer.data.getJSONArray("notifications").getJSONObject(0).getJSONArray("readBy").toString().contains(MSISDN));

        // Closing sets showNotif to false and removes the dialog. Leaving for the deals tab and
        // coming back home must not show it again.
        dialog.closeButton.performClick();
        idle();
        assertFalse(prefs().getBoolean("showNotif", true));
        assertFalse(dialog.isAdded());
        activity.bottomNavigationView.setSelectedItemId(R.id.navigation_deals);
        activity.bottomNavigationView.setSelectedItemId(R.id.navigation_home);
        DashboardFragment again = (DashboardFragment) content(activity);
        assertEquals(null, again.getChildFragmentManager().findFragmentByTag("new_notif_dialog"));
    }

    @Test
    public void partnerMergeWithNoStoredPartnerSlidesKeepsTheStoredPartners() throws Exception {
        signIn();
        // slides_partner is removed from the stored sliders, so the merge has no stored partner
        // slides to start from.
        JSONObject sliders = new JSONObject(prefs().getString("sliders", ""));
        sliders.remove("slides_partner");
        prefs().edit().putString("sliders", sliders.toString()).commit();
        DashboardFragment home = (DashboardFragment) content(open());
        await(() -> !home.refreshLayout.isRefreshing());
        // The merge still runs and keeps the stored partners. The merged sliders keep
        // slides_dashboard and gain slides_partner as a string holding a one-element JSON array.
        assertTrue(prefs().getBoolean("partnerx", false));
        assertEquals(2, home.partnersAdapter.getItemCount());
        assertTrue(prefs().getString("partners", "").contains("meralco"));
        JSONObject merged = new JSONObject(prefs().getString("sliders", ""));
        assertTrue(merged.has("slides_dashboard"));
        assertEquals(1, new JSONArray(merged.getString("slides_partner")).length());
    }

    @Test
    public void notificationPopUpStopsResendingWhenTheServerKeepsFailing() throws Exception {
        signIn();
        // One stored show-once notification gives the pop-up an item to mark read against a server
        // that fails every time.
        prefs().edit().putString("notification", new JSONArray().put(new JSONObject().put("id", 101).put("image", "notif-101.png")
                .put("title", "Double points weekend").put("content", "<p>Double points.</p>").put("always_show", 0)).toString()).commit();
        // Every notification call of the stand-in now fails.
        ApiServer.data.remove("notifications");
        // Each failure logs under the FAILED tag. After the fourth, a second of real time passes,
        // so a fifth attempt would have time to log.
        open();
        await(() -> ShadowLog.getLogsForTag("FAILED").size() >= 4);
        // time enough for a fifth request and its failure
        Thread.sleep(1000);
        idle();
        // Exactly four failures are logged, so resending stops after the fourth.
        assertEquals(4, ShadowLog.getLogsForTag("FAILED").size());
    }

    /**
     * Waits a frame so the medal rows are laid out, taps the row at position, then waits until the
     * "gifts" dialog is attached and returns it. The row must be on screen, or the holder lookup
     * gives null.
     */
    static GiftDialog tapMedal(DashboardFragment home, int position) {
        awaitFrames(() -> true);
        home.rvMedal.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mvp_medal_llayout).performClick();
        awaitFrames(() -> home.getChildFragmentManager().findFragmentByTag("gifts") != null);
        return (GiftDialog) home.getChildFragmentManager().findFragmentByTag("gifts");
    }

    @Test
    public void awardedMedalOpensGiftsAndTheTappedGiftIsAwarded() throws Exception {
        signIn();
        DashboardActivity activity = open();
        DashboardFragment home = (DashboardFragment) content(activity);
        await(() -> home.medalsAdapter != null && !home.refreshLayout.isRefreshing());
        GiftDialog gifts = tapMedal(home, 0);
        assertEquals(activity.getString(R.string.mvp_gift_title), gifts.titleView.getText().toString());
        // The awarded first medal offers gift ids 1, 2 and 3.
        assertEquals(Arrays.asList("1", "2", "3"), gifts.offerIds);

        // The tap awards a gift on the server. awardedGifts already holds one entry, so the new
        // award is at index 1, and its giftId minus one indexes gifts because ids count from 1.
        gifts.gift2.performClick();
        awaitFrames(() -> gifts.awardedLayout.getVisibility() == View.VISIBLE);
        String won = ApiServer.data.getJSONArray("awardedGifts").getJSONObject(1).getString("giftId");
        String name = ApiServer.data.getJSONArray("gifts").getJSONObject(Integer.parseInt(won) - 1).getString("name");
        assertEquals("You got " + name, gifts.rewardTitle.getText().toString());
        // The badge turns REDEEMED on the server.
        assertEquals("REDEEMED", ApiServer.data.getJSONArray("memberBadges").getJSONObject(0).getString("status"));

        // Closing reloads the home tab, where the medal now shows as redeemed.
        gifts.getDialog().findViewById(R.id.mvp_custom_gift_dialog_close_btn).performClick();
        // The home medal list reloads with three medals, the first now REDEEMED.
        awaitFrames(() -> home.medalsAdapter.medals.size() == 3 && "REDEEMED".equals(home.medalsAdapter.medals.get(0).status));
    }

    @Test
    public void medalAlreadyClaimedElsewhereShowsTheServersMessage() throws Exception {
        signIn();
        DashboardActivity activity = open();
        DashboardFragment home = (DashboardFragment) content(activity);
        await(() -> home.medalsAdapter != null && !home.refreshLayout.isRefreshing());
        JSONObject badge = ApiServer.data.getJSONArray("memberBadges").getJSONObject(0);

        // Claimed while the dialog was open: the gift tap is refused.
        GiftDialog gifts = tapMedal(home, 0);
        // Changing the badge after the dialog opened makes the server refuse the tap. The dialog
        // shows Oops with the server's message and hides gift1, and awardedGifts keeps its single
        // entry.
        badge.put("status", "REDEEMED");
        gifts.gift1.performClick();
        awaitFrames(() -> gifts.titleView.getText().toString().equals("Oops"));
        assertEquals("This gift has already been claimed.", gifts.descView.getText().toString());
        assertEquals(View.GONE, gifts.gift1.getVisibility());
        assertEquals(1, ApiServer.data.getJSONArray("awardedGifts").length());
        gifts.dismiss();

        // Claimed before the tap: no gifts to draw from.
        awaitFrames(() -> home.getChildFragmentManager().findFragmentByTag("gifts") == null);
        // With the badge already REDEEMED, the dialog opens with the no-gifts message and gift1
        // hidden.
        GiftDialog none = tapMedal(home, 0);
        assertEquals("This medal has no gifts to claim.", none.descView.getText().toString());
        assertEquals(View.GONE, none.gift1.getVisibility());
    }

    @Test
    public void pendingMedalsScrolledIntoTheAwardedRowShowNoAwardAndTakeNoTap() throws Exception {
        signIn();
        JSONArray badges = ApiServer.data.getJSONArray("badges");
        // Sixteen copies of badges[1], with ids 4 through 19, make the list long enough to scroll.
        for (int i = 4; i < 20; i++) {
            badges.put(new JSONObject(badges.getJSONObject(1).toString()).put("id", String.valueOf(i)));
        }
        DashboardActivity activity = open();
        DashboardFragment home = (DashboardFragment) content(activity);
        await(() -> home.medalsAdapter != null && !home.refreshLayout.isRefreshing());
        // Twenty 100-pixel scrolls move the list 2000 pixels. Idling after each lets recycled
        // holders be rebound.
        for (int i = 0; i < 20; i++) {
            home.rvMedal.scrollBy(100, 0);
            idle();
        }
        // Holders are reused while scrolling, so one that showed the awarded first medal may now
        // hold a pending medal. Each visible row must drop the awarded icon and its click
        // listener.
        for (int i = 0; i < home.rvMedal.getChildCount(); i++) {
            MedalAdapter.MedalViewHolder row = (MedalAdapter.MedalViewHolder) home.rvMedal.getChildViewHolder(home.rvMedal.getChildAt(i));
            assertEquals("PENDING", home.medalsAdapter.medals.get(row.getAdapterPosition()).status);
            assertNotEquals(R.mipmap.medal_awarded, shadowOf(row.medalIcon.getDrawable()).getCreatedFromResId());
            assertFalse(row.medalContainer.hasOnClickListeners());
        }
    }

    @Test
    public void medalWhoseOffersFailToLoadClosesItsProgressDialog() throws Exception {
        signIn();
        DashboardFragment home = (DashboardFragment) content(open());
        await(() -> home.medalsAdapter != null && !home.refreshLayout.isRefreshing());
        // The stand-in fails (HTTP 500) on an awarded medal that has lost its token.
        ApiServer.data.getJSONArray("memberBadges").getJSONObject(0).remove("tokenCode");
        // Waits a frame so the first medal row is laid out before it is tapped.
        awaitFrames(() -> true);
        home.rvMedal.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mvp_medal_llayout).performClick();
        // The failed offers request must still close progressDialog, and no gifts dialog is added.
        awaitFrames(() -> !home.progressDialog.isShowing());
        assertEquals(null, home.getChildFragmentManager().findFragmentByTag("gifts"));
    }

    @Test
    public void giftsWithoutATokenAnswerATapAndStopShakingWhenClosed() throws Exception {
        signIn();
        DashboardFragment home = (DashboardFragment) content(open());
        // Builds the dialog directly, with an offers string holding an empty array and false as
        // the last argument, and shows it on the home fragment's child manager.
        GiftDialog gifts = GiftDialog.newInstance("Gifts", "Pick one", "{\"offers\":\"[]\"}", TOKEN, MSISDN, false);
        gifts.show(home.getChildFragmentManager(), "gifts");
        awaitFrames(() -> gifts.gift1 != null);
        gifts.gift1.performClick();
        // The gift tap still gets an answer: the title becomes Oops.
        awaitFrames(() -> gifts.titleView.getText().toString().equals("Oops"));

        gifts.getDialog().findViewById(R.id.mvp_custom_gift_dialog_close_btn).performClick();
        // moved keeps the largest gift2 rotation seen from frame 190 on.
        float moved = 0;
        // past the round running at the close (2.8 s at most), then 3 s more
        for (int frame = 0; frame < 375; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            moved = frame < 190 ? 0 : Math.max(moved, Math.abs(gifts.gift2.getRotation()));
        }
        assertEquals(0f, moved, 0f);
    }

    @Test
    public void walletRowsFollowTheWalletFlags() throws Exception {
        signIn();
        // The stored wallet sets points to 1 and rebates to 0, which show the points row and hide
        // the rebates row and its image.
        JSONObject wallet = new JSONObject(prefs().getString("mvpwallet", "")).put("points", 1).put("rebates", 0);
        prefs().edit().putString("mvpwallet", wallet.toString()).commit();
        // Server points of 0 make the later fresh reply hide the wallet and show the wallet icon.
        ApiServer.subscriber(MSISDN).getJSONObject("points").put("mvpr", 0);
        DashboardActivity activity = open();
        DashboardFragment home = (DashboardFragment) content(activity);
        // These checks run before any waiting, so they reflect the stored wallet flags.
        assertEquals(View.VISIBLE, home.pointsLayout.getVisibility());
        assertEquals(View.GONE, home.rebatesLayout.getVisibility());
        assertEquals(View.GONE, home.imgRebates.getVisibility());

        // A shown wallet whose fresh points are 0 gives way to the wallet icon.
        await(() -> home.dealsAdapter != null);
        assertEquals(View.GONE, home.walletLayout.getVisibility());
        assertEquals(View.VISIBLE, home.walletIcon.getVisibility());
    }
}
