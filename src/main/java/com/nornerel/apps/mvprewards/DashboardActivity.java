/*
 * Hosts the signed-in dashboard: a bottom navigation bar and a side drawer swap fragments into
 * dashboard_content, and the drawer header shows the name and msisdn read from the stored
 * subscriber details. On create it starts four settings requests and a notification poll, and
 * every reply comes back through onResult, keyed by the request tag. Settings replies are written
 * to SessionPrefs only when they differ from the stored value, while notification replies update
 * the drawer badge and schedule the next poll. A failed reply goes to refetchAfterFailure, and an
 * expired session calls logout, which clears the stored session and returns to LoginActivity.
 */
package com.nornerel.apps.mvprewards;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import apps.smsgt.com.mvpapp.R;

import app.ui.listeners.DashboardListener;
import app.ui.listeners.DashboardResetTimer;
import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;
import app.dialogs.RoundedLabelSpan;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.nornerel.apps.mvprewards.fragments.ContactFragment;
import com.nornerel.apps.mvprewards.fragments.FAQFragment;
import com.nornerel.apps.mvprewards.fragments.MainMechanicsFragment;
import com.nornerel.apps.mvprewards.fragments.NotificationFragment;
import com.nornerel.apps.mvprewards.fragments.PrivacyPolicyFragment;
import com.nornerel.apps.mvprewards.fragments.ProfileFragment;
import com.nornerel.apps.mvprewards.fragments.RewardsFragment;
import com.nornerel.apps.mvprewards.fragments.TermsConditionFragment;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, ResultCallback, ApiRequestTask.SessionListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Set to true by setNotificationCount when it sees a positive count, and never set back to
     * false in this class.
     */
    public boolean hasNotifications = false;
    public SessionPrefs appPreferences;
    public String mobile;
    public FirebaseAnalytics analytics;
    @BindView(R.id.navigation)
    public BottomNavigationView bottomNavigationView;
    @BindView(R.id.dashboard_toggle_notif)
    public TextView toggleNotif;
    /**
     * The latest poll request, kept so onDestroy can cancel it; each fetchNotifications call
     * replaces it with a new task.
     */
    public ApiRequestTask notificationsTask;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public View navHeaderView;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Counts every back press, including those that only close the drawer or pop a fragment;
     * onBackPressed compares it with 2 and 3.
     */
    public int backPressCount = 0;
    /**
     * Number of fetchNotificationsWithDelay calls so far; 0 means the next fetch runs at once, and
     * any higher value delays it by refreshIntervalMs.
     */
    public int refreshCount = 0;
    /**
     * Gap between notification polls in milliseconds; 60000 is one minute.
     */
    public int refreshIntervalMs = 60000;
    /** Holds the pending poll, which onDestroy removes. */
    public Handler pollHandler = new Handler();
    /** Set once a failed content reply has fetched the content again. */
    public boolean contentRefetched = false;
    /**
     * Result text of the last notification reply with status 200, parsed by
     * updateNotificationBadge as a JSON array.
     */
    public String notificationsResult;
    /**
     * While true, back presses at the root no longer start a DashboardResetTimer.
     */
    public boolean backPressTimerDisabled = false;
    public String msisdn;
    /**
     * The two arrays list the same five icons in matching order, gold in one and white in the
     * other, so one index picks the same icon in both.
     */
    public int[] goldIcons = {R.mipmap.ic_redeem_gold, R.mipmap.ic_shop_gold, R.mipmap. ic_home_gold, R.mipmap.ic_deals_gold, R.mipmap.ic_coupons_gold};
    public int[] whiteIcons = {R.mipmap.ic_redeem_white, R.mipmap.ic_shop_white, R.mipmap.ic_home_white, R.mipmap.ic_deals_white, R.mipmap.ic_coupons_white};

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Binds the @BindView fields against the decor view. It must run after setContentView and
        // before bottomNavigationView or toggleNotif is used below.
        ButterKnife.bind(this, getWindow().getDecorView());

        // Navigation Drawer
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);

        //Shared pref
        appPreferences = new SessionPrefs(this);

        //Init firebase
        analytics = FirebaseAnalytics.getInstance(this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle is registered as a drawer listener so its icon follows later slides;
        // syncState draws it to match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        // Header view 0 holds the name and member-id views filled in below.
        navHeaderView = navigationView.getHeaderView(0);
        navigationView.setNavigationItemSelectedListener(this);

        //Navigation
        bottomNavigationView.setOnItemSelectedListener(new DashboardListener(this));
        // A null tint list leaves the icons' own colours untinted, so the gold and white drawables
        // show as they are.
        bottomNavigationView.setItemIconTintList(null);
        // The DashboardListener is installed first, so this selection reaches it.
        bottomNavigationView.setSelectedItemId(R.id.navigation_home);

        CustomTextView navHeaderName = navHeaderView.findViewById(R.id.mvp_profile_header_name);
        CustomTextView navHeaderMemberId = navHeaderView.findViewById(R.id.mvp_profile_header_memberid);

        // Profile header
        try {

            // Subscriber details are stored as JSON text. If any of the four keys is missing,
            // getString throws, the header keeps its layout text and the msisdn field stays unset.
            JSONObject jsonResult = new JSONObject(appPreferences.getSubscriberDetail());
            String firstName = jsonResult.getString("firstName");
            String middleName = jsonResult.getString("middleName");
            String lastName = jsonResult.getString("lastName");
            String msisdn = jsonResult.getString("msisdn");
            navHeaderName.setText(firstName + " " + middleName + " " + lastName);
            navHeaderMemberId.setText("Member ID: " + msisdn);
            // The field is used in the notification URL and in the notification fragment's
            // arguments. It must be set before fetchNotificationsWithDelay runs below, because the
            // first poll starts at once.
            this.msisdn = msisdn;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Starts four parallel requests on the thread-pool executor; a
            // RejectedExecutionException from that executor is caught so the activity still
            // finishes creating.
            fetchContentData();
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }

        // Starts the notification poll: the first fetch runs at once, then one a minute.
        fetchNotificationsWithDelay();

    }

    /**
     * Reads the mobile number first, removes the session keys, resets sliders and partners from
     * their caches, and then opens LoginActivity with the number as the "mobile" extra.
     */
    public final void logout() {
        try {
            // If the account text is not valid JSON or has no mobile key, the exception is caught
            // before any key is removed, and the activity stays open.
            JSONObject account = new JSONObject(appPreferences.getAccount());
            mobile = account.getString("mobile");
            appPreferences.editor.remove("subscriberDetail");
            appPreferences.editor.apply();
            appPreferences.editor.remove("account");
            appPreferences.editor.apply();
            appPreferences.editor.remove("isFirstTime");
            appPreferences.editor.apply();
            appPreferences.editor.remove("partners");
            appPreferences.editor.apply();
            appPreferences.editor.remove("sliders");
            appPreferences.editor.apply();
            appPreferences.editor.remove("partnerx");
            appPreferences.editor.apply();
            // After the removals, sliders and partners are reset from the slider_cache and
            // partner_cache entries, or to an empty string when no cache is stored.
            appPreferences.setSliders(appPreferences.prefs.getString("slider_cache", ""));
            appPreferences.setPartners(appPreferences.prefs.getString("partner_cache", ""));
            appPreferences.setShowSlider(false);
            appPreferences.editor.apply();
            // A number starting with "63" loses those two digits, so "63123" becomes "123". A
            // number shorter than two characters makes substring throw; that is caught below after
            // the keys are already removed, and no login screen opens.
            if (mobile.substring(0, 2).equals("63")) {
                mobile = mobile.substring(2);
            }
            Intent loginIntent = new Intent(DashboardActivity.this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK drops the whole task, so Back from the login
            // screen cannot return to the dashboard.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            loginIntent.putExtra("mobile", mobile);
            startActivity(loginIntent);
            finish();
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call builds a new ApiRequestTask, since an AsyncTask instance can run only once. It
     * uses plain execute, so it runs on AsyncTask's serial executor, unlike the content requests.
     * The reply arrives in onResult tagged "getNotifications".
     */
    public final void fetchNotifications() {
        notificationsTask = new ApiRequestTask(this, this, true, "Bearer", null, false, "getNotifications", appPreferences.getToken());
        notificationsTask.execute("GET", ApiUrls.BASE_URL + "getNotifications?msisdn=" + msisdn);
    }


    /**
     * Handles every reply by tag. A null result, or a body that fails to parse or lacks an
     * expected key, takes the refetchAfterFailure path.
     */
    @Override
    public void onResult(String tag, String result) {
        try {
            if (result != null) {
                JSONObject jsonResult;
                int code;
                switch (tag) {
                    case "getNotifications":
                        jsonResult = new JSONObject(result);
                        code = jsonResult.getInt("status");
                        // Only status 200 updates the badge; any other status leaves the badge as
                        // it was.
                        if (code == 200) {
                            notificationsResult = jsonResult.getString("result");
                            updateNotificationBadge(notificationsResult);
                        }
                        // The next poll is scheduled whatever the status code; a failed reply
                        // schedules it below.
                        fetchNotificationsWithDelay();
                        break;
                    case "getFaq":
                        jsonResult = new JSONObject(result);
                        JSONObject subJsonResult = new JSONObject(jsonResult.getString("result"));
                        // Each settings case writes the new text only when it differs from the
                        // stored value. For example, with "A" stored, a reply of "A" breaks out
                        // without writing, while "B" is written; with nothing stored, the reply is
                        // written as is.
                        if (!appPreferences.getFaqs().isEmpty()) {
                            if (!appPreferences.getFaqs().equals(subJsonResult.getString("faqs"))) {
                                appPreferences.editor.putString("faqs", subJsonResult.getString("faqs"));
                                appPreferences.editor.apply();
                            } else {
                                break;
                            }
                        } else {
                            appPreferences.editor.putString("faqs", subJsonResult.getString("faqs"));
                            appPreferences.editor.apply();
                        }
                        break;
                    case "getMechanics":
                        jsonResult = new JSONObject(result);
                        subJsonResult = new JSONObject(jsonResult.getString("result"));
                        if (!appPreferences.getMechanics().isEmpty()) {
                            if (!appPreferences.getMechanics().equals(subJsonResult.getString("mechanics"))) {
                                appPreferences.editor.putString("mechanics", subJsonResult.getString("mechanics"));
                                appPreferences.editor.apply();
                            } else {
                                break;
                            }
                        } else {
                            appPreferences.editor.putString("mechanics", subJsonResult.getString("mechanics"));
                            appPreferences.editor.apply();
                        }
                        break;
                    // The reply's mechanics_more_rewards field is saved under the otherMechanics
                    // key, so the field name and the key differ here.
                    case "getOtherMechanics":
                        jsonResult = new JSONObject(result);
                        subJsonResult = new JSONObject(jsonResult.getString("result"));
                        if (!appPreferences.getOtherMechanics().isEmpty()) {
                            if (!appPreferences.getOtherMechanics().equals(subJsonResult.getString("mechanics_more_rewards"))) {
                                appPreferences.editor.putString("otherMechanics", subJsonResult.getString("mechanics_more_rewards"));
                                appPreferences.editor.apply();
                            } else {
                                break;
                            }
                        } else {
                            appPreferences.editor.putString("otherMechanics", subJsonResult.getString("mechanics_more_rewards"));
                            appPreferences.editor.apply();
                        }
                        break;
                    // This case reads and writes SharedPreferences directly through prefs and
                    // editor, under its own key, rather than through a SessionPrefs getter.
                    case "getMaynilad":
                        jsonResult = new JSONObject(result);
                        subJsonResult = new JSONObject(jsonResult.getString("result"));
                        if (!appPreferences.prefs.getString("mayniladTerms", "").isEmpty()) {
                            if (!appPreferences.prefs.getString("mayniladTerms", "").equals(subJsonResult.getString("partner_maynilad"))) {
                                appPreferences.editor.putString("mayniladTerms", subJsonResult.getString("partner_maynilad"));
                                appPreferences.editor.apply();
                            } else {
                                break;
                            }
                        } else {
                            appPreferences.editor.putString("mayniladTerms", subJsonResult.getString("partner_maynilad"));
                            appPreferences.editor.apply();
                        }
                        break;
                }
            } else {
                refetchAfterFailure(tag);
            }
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
            // A parse failure takes the same path as a null result, so a notification reply that
            // fails before fetchNotificationsWithDelay is reached still keeps the poll going.
            refetchAfterFailure(tag);
        }
    }

    /**
     * A failed poll waits for the next one. A failed content reply fetches the content once more,
     * and no further.
     */
    public final void refetchAfterFailure(String tag) {
        // Without this call, a single failed notification reply would end polling, because the
        // next poll is only ever scheduled from a reply.
        if (tag.equals("getNotifications")) {
            fetchNotificationsWithDelay();
        } else if (!contentRefetched) {
            contentRefetched = true;
            fetchContentData();
        }
    }

    public final void fetchNotificationsWithDelay() {
        // The first call, with refreshCount at 0, fetches at once. Every later call posts the
        // fetch to pollHandler after refreshIntervalMs, so the gap runs from the arrival of a
        // reply, not from when the previous request started.
        if (refreshCount > 0) {
            pollHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fetchNotifications();
                }
            }, refreshIntervalMs);
        } else {
            fetchNotifications();
        }
        // The increment comes after the check, so the check sees the count from before this call.
        refreshCount++;
    }

    /**
     * Counts entries whose subState is "0". A null or empty subState resets the running count to
     * zero and pushes it to the drawer, so only the zeros after the last such entry count: for
     * subStates "0", "", "0", "0" the result is 2. Entries with any other value push the running
     * count to the drawer but leave it unchanged.
     */
    public final void updateNotificationBadge(String result) {
        try {
            int notifCount = 0;
            String subState = "";
            JSONArray data = new JSONArray(result);
            if(data.length() > 0){
                for (int x = 0; x < data.length(); x++) {
                    JSONObject notifObj = data.getJSONObject(x);
                    if(!notifObj.isNull("subState")){
                        subState = notifObj.getString("subState");
                    } else {
                        subState = "";
                    }

                    if (!subState.equals("")) {
                        if (subState.equals("0")) {
                            notifCount++;
                        } else {
                            setNotificationCount(notifCount);
                        }
                    } else {
                        notifCount = 0;
                        setNotificationCount(notifCount);
                    }
                }

                // When the final count is 0, the last loop pass has already set the drawer label
                // to 0, so only the toggle needs hiding.
                if (notifCount > 0){
                    toggleNotif.setVisibility(View.VISIBLE);
                    setNotificationCount(notifCount);
                } else {
                    toggleNotif.setVisibility(View.GONE);
                }
            } else {
                // An empty array shows 0 in the drawer and hides the toggle.
                setNotificationCount(notifCount);
                toggleNotif.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends four settings requests, one per fieldName, in parallel on
     * AsyncTask.THREAD_POOL_EXECUTOR. Each writes its own preference key in onResult, so the order
     * in which they arrive does not matter.
     */
    public final void fetchContentData() {
        new ApiRequestTask(this, this, false, null, false, "getFaq").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GET", ApiUrls.SETTINGS_URL + "?fieldName=faqs");
        new ApiRequestTask(this, this, false, null, false, "getMechanics").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GET", ApiUrls.SETTINGS_URL + "?fieldName=mechanics&partnerId=0");
        new ApiRequestTask(this, this, false, null, false, "getOtherMechanics").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GET", ApiUrls.SETTINGS_URL + "?fieldName=mechanics_more_rewards");
        new ApiRequestTask(this, this, false, null, false, "getMaynilad").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "GET", ApiUrls.SETTINGS_URL + "?fieldName=partner_maynilad");
    }

    @Override
    public void onSessionExpired() {
        // Reached through ApiRequestTask.SessionListener; the whole sign-out runs in logout.
        logout();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        // The count rises before the branch, so presses that only close the drawer or pop a
        // fragment still count toward the exit sequence.
        backPressCount++;

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // At the root, the second press shows the toast and the third finishes the activity; a
            // count above 3 matches neither branch. Each root-level press starts a new
            // DashboardResetTimer with 3000 ms in total and 1000 ms ticks, unless
            // backPressTimerDisabled is set.
            if (backPressCount == 3) {
                finish();
            } else if (backPressCount == 2) {
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
            }
            if (!backPressTimerDisabled) {
                new DashboardResetTimer(this, 3000, 1000).start();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item replaces dashboard_content with RewardsFragment without adding to the
        // back stack, so Back does not return to the previous fragment.
        if (id == R.id.action_settings) {
            RewardsFragment fragment = RewardsFragment.newInstance("rewards", "");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.dashboard_content, fragment);
            fragmentTransaction.commit();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens the drawer's screens in the dashboard content; Logout signs out.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        Fragment fragment = null;
        // Notifications receives an empty param1 and the msisdn as param2.
        if (id == R.id.nav_notification) {
            fragment = new NotificationFragment();
            Bundle args = new Bundle();
            args.putString("param1", "");
            args.putString("param2", msisdn);
            fragment.setArguments(args);
        } else if (id == R.id.nav_profile) {
            fragment = new ProfileFragment();
        } else if (id == R.id.nav_mechanics) {
            fragment = new MainMechanicsFragment();
        } else if (id == R.id.nav_faq) {
            fragment = new FAQFragment();
        } else if (id == R.id.nav_contact) {
            fragment = new ContactFragment();
        } else if (id == R.id.nav_terms) {
            fragment = TermsConditionFragment.newInstance(appPreferences.getSubscriberDetail(), "dashboard", appPreferences.getToken());
        } else if (id == R.id.nav_privacy) {
            fragment = new PrivacyPolicyFragment();
        } else if (id == R.id.nav_logout) {
            // Logout leaves fragment null, so nothing is committed; the drawer is still closed
            // below.
            logout();
        }

        if (fragment != null) {
            // Not added to the back stack, so the back-stack check in onBackPressed never counts
            // these screens.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.dashboard_content, fragment);
            fragmentTransaction.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the item as handled and shows it as selected in the drawer.
        return true;
    }

    /**
     * Builds the drawer's Notifications title with the count in a rounded red label, and counts of
     * 999 or more show as "999+". For count 5 the text is "Notifications   5 ", 18 characters
     * long, and the span runs from 18 - (1 + 2) = 15 to 18, covering " 5 ".
     */
    public void setNotificationCount(int count) {
        if (count > 0) {
            hasNotifications = true;
        }
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_notification);
        String formattedNum = Integer.toString(count);
        String text = "Notifications" + "   ";
        text += (Integer.parseInt(formattedNum) >= 999 ? "999+" : formattedNum) + " ";
        // The label text is 11 sp, converted to pixels through scaledDensity.
        float textSize = getResources().getDisplayMetrics().scaledDensity * 11;
        SpannableString sColored = new SpannableString(text);
        sColored.setSpan(new RoundedLabelSpan(getResources().getColor(R.color.mvp_color_red), Color.WHITE, textSize),
                text.length() - (formattedNum.length() + 2),
                text.length(),
                0);
        item.setTitle(sColored);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the running task and removing every pending callback stops the poll loop.
        // Without removeCallbacksAndMessages, a posted poll would still run against the destroyed
        // activity after the interval.
        if (notificationsTask != null) {
            notificationsTask.cancel(true);
        }
        pollHandler.removeCallbacksAndMessages(null);
    }
}
