package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import apps.smsgt.com.mvpapp.R;

import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import stub.api.ApiServer;

/** Starts the API stand-in with fresh seed data for each test, and waits on the app's calls to it. */
public abstract class AppTestSupport {

    @Before
    public void startApi() throws Exception {
        ApiServer.start();
    }

    /** Runs what a test's last click posted, such as the click listeners' re-enabling. */
    @After
    public void runPosted() {
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final String MSISDN = "639171234567";
    public static final String TOKEN = "test-session";

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mvp", Context.MODE_PRIVATE);
    }

    /**
     * Leaves the app as a finished login of the seed's member does: the settings LoginActivity
     * stores, a session the stand-in knows, and the stored token, member and account.
     */
    public static void signIn() throws Exception {
        ApiServer.data.getJSONObject("sessions").put(TOKEN, MSISDN);
        JSONObject member = new JSONObject(ApiServer.subscriber(MSISDN).toString());
        member.remove("password");
        SharedPreferences.Editor editor = prefs().edit();
        JSONObject settings = ApiServer.data.getJSONObject("settings");
        for (Iterator<String> names = settings.keys(); names.hasNext(); ) {
            String name = names.next();
            editor.putString(name, settings.getString(name));
        }
        editor.putBoolean("showSlider", false)
                .putString("token", TOKEN)
                .putString("subscriberDetail", member.toString())
                .putString("account", new JSONObject().put("mobile", MSISDN)
                        .put("password", app.network.AppUtils.sha1("Secret123")).put("device", "Android").toString())
                .putBoolean("isFirstTime", false)
                .commit();
    }

    /** Taps a drawer item as the dashboard handles it and gives the screen it opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T openDrawerItem(DashboardActivity dashboard, int item) {
        dashboard.onNavigationItemSelected(dashboard.navigationView.getMenu().findItem(item));
        idle();
        return (T) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_content);
    }

    /** Runs the main looper until the condition holds: the app's calls finish on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
