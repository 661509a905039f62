/*
 * Static helpers for Android views and hashing: converting density-independent units to pixels
 * with the system display metrics, hex-encoding a SHA-1 digest of a string, and showing a custom
 * long toast styled for success or error.
 */
package app.network;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import apps.smsgt.com.mvpapp.R;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AppUtils {

    /**
     * Scales by densityDpi over 160 and rounds; on a 480 dpi screen 10 dp gives 30. Uses system
     * metrics, not those of a given activity.
     */
    public static float dpToPx(float valueInDp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(valueInDp * (metrics.densityDpi / 160f));
    }

    /**
     * Returns the 40-character lowercase hex SHA-1 of the UTF-8 bytes, or null if SHA-1 or UTF-8
     * is unavailable.
     */
    public static String sha1(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            messageDigest.update(input.getBytes("UTF-8"));
            byte[] hash = messageDigest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // Adding 0x100 forces three hex digits so dropping the first keeps a leading zero:
                // byte 10 becomes 266, "10a", then "0a"; byte -1 becomes 255+256=511, "1ff", then
                // "ff".
                hexString.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Success drawable and check icon when alertSuccess is true, else error drawable and warning
     * icon; shown top-centred 200 px down for the long duration.
     */
    public static void showToast(Activity activity, String message, boolean alertSuccess) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewGroup layout = activity.findViewById(R.id.toast_layout_root);
        View v = inflater.inflate(R.layout.custom_toast, layout);
        ImageView image = v.findViewById(R.id.image);
        TextView text = v.findViewById(R.id.text);

        if (alertSuccess) {
            v.setBackground(activity.getDrawable(R.drawable.mvp_success_alert));
            image.setImageResource(R.drawable.ic_baseline_check_24);
            text.setTextColor(activity.getResources()
                    .getColor(R.color.mvp_success_alert_text_color));
        } else {
            v.setBackground(activity.getDrawable(R.drawable.mvp_login_error_alert));
            image.setImageResource(R.drawable.ic_baseline_warning_24);
            text.setTextColor(activity.getResources()
                    .getColor(R.color.mvp_login_alert_text_color));
        }
        text.setText(message);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(v);
        toast.show();
    }
}
