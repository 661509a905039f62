package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.smsgt.com.mvpapp.R;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import stub.api.ApiServer;

/** Starts the API stand-in with fresh seed data for each test, and waits on the app's calls to it. */
public abstract class AppTestSupport {

    @Before
    public void startApi() throws Exception {
        ApiServer.start();
    }

    /** Leaves the app's next calls without a server to reach. */
    public static void stopApi() {
        ((HttpServer) System.getProperties().get(ApiServer.RUNNING)).stop(0);
    }

    /** Runs what a test's last click posted, such as the click listeners' re-enabling. */
    @After
    public void runPosted() {
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click as a tap gives it: the click listeners take one click until the main looper runs. */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }

    public static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    public static DashboardActivity open() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /** The dashboard's screen, once what was committed has run. */
    public static Fragment content(DashboardActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.dashboard_content);
    }

    /**
     * await() for the gift dialog, whose shake starts over without end: with the frames paused,
     * the clock moves one frame at a time.
     */
    public static void awaitFrames(BooleanSupplier condition) {
        ShadowChoreographer.setPaused(true);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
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
        return (T) content(dashboard);
    }

    /** Runs the main looper until the condition holds: the app's calls finish on other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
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
