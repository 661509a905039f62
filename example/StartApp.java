/*
 * Boots the app under Robolectric and dumps the login screen's visible text. start launches
 * ApiServer first, then builds LoginActivity through its full setup lifecycle, idles the main
 * looper, and hands the window's decor view to print, which walks the tree depth-first.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornerel.apps.mvprewards.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.api.ApiServer;

/** Starts the app as its host would: the API stand-in, then the launcher; prints the first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs queued main-thread work, so text posted after setup still appears in the dump.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // A hidden view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead; a field with neither prints nothing, but the
            // walk goes on.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
