/*
 * Collects static helpers used across the app: dp and pixel conversion from the system display
 * density, SHA-1 and MD5 hex digests, logging gated on ENVIRONMENT, a no-network dialog, a
 * connectivity check and a styled toast. No state is kept between calls apart from the two public
 * static flags.
 */
package com.nornerel.apps.mvprewards.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornerel.apps.mvprewards.R;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utility class for all common utility methods
 */
public final class Globals {

    /**
     * tag for log on console
     */
    public static final String APPLOG = "mvplog";

    public static boolean hasEnrolledPartnerAccount = false;
    public static boolean enableLogging = true;

    /**
     * convert from px to dp
     *
     * @param px single unit to be converted
     * @return returns the converted value from px to dp
     */
    public static float convertPixelsToDp(float px) {
        // Divides by densityDpi/160, the pixels per dp, then rounds: at densityDpi 480 the factor
        // is 3, so 100 px gives 33.33, rounded to 33. Density comes from the system resources, not
        // from an activity.
        return Math.round(px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F));
    }

    /**
     * convert from dp to px
     *
     * @param dp single unit to be converted
     * @return returns the converted value from dp to px
     */
    public static float convertDpToPixel(float dp) {
        // Same factor, multiplied: 10 dp at densityDpi 480 gives 30 px.
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F));
    }

    public static String hashSHA1(String toEncrypt){

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Hashes the UTF-8 bytes; a null input throws NullPointerException, which this try
            // does not catch.
            digest.update(toEncrypt.getBytes("UTF-8"));
            byte[] hash = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping two per byte: 0x0a becomes "10a", then "0a". The 20-byte digest gives 40
                // characters.
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }


            return sb.toString();

        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Method Returns 32-character hex digest of the value
     * @param password
     * @return
     */
    public static String hashPasswordToMD5(String password){
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII passwords are hashed in
            // that encoding.
            byte[] messageDigest = md.digest(password.getBytes());

            // Signum 1 reads the digest as positive, so a high first bit adds no minus sign;
            // toString(16) drops leading zeros, which the loop below restores.
            BigInteger number = new BigInteger(1, messageDigest);
            String hashtext = number.toString(16);
            // Now we need to zero pad it if you actually want the full 32 chars.
            while (hashtext.length() < 32) {
                hashtext = "0" + hashtext;
            }
            return  hashtext;
        }
        catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    /**
     * Public method Will show logs on Logcat Console
     *
     * @param num       constant number
     * @param log       message to show on logcat console
     */
    public static void message_log(int num, String log) {

        // Logs only when ENVIRONMENT is "qa", ignoring case; num 5 goes to the error level and any
        // other value to debug.
        if (Constants.ENVIRONMENT.equalsIgnoreCase("qa")) {
            if (num == 5)
                Log.e("ERROR_LOG", log);
            else Log.d("DEBUG_LOG", log);
        }
    }

    /**
     * Check network connection
     *
     * @param context
     */

    public static void checkNetworkConnection(Activity context) {
        // Shows the dialog without testing the network itself; its one button closes the dialog
        // and finishes the activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("No internet Connection");
        dialog.setMessage("Please turn on internet connection to continue");
        dialog.setNegativeButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.finish();

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    public static boolean isNetworkConnectionAvailable(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as not
        // connected.
        boolean isConnected = networkInfo != null && networkInfo.isConnected();
        if (isConnected) {
            Log.d("Network", "Connected");
            return true;
        } else {
            return false;
        }
    }

    public static void toast(Activity pActivity, String text, boolean pMode){
        LayoutInflater inflater = pActivity.getLayoutInflater();
        // Inflates custom_toast with toast_layout_root looked up in the activity; the image and
        // text views are then found inside the result.
        View customToast = inflater.inflate(R.layout.custom_toast, (ViewGroup) pActivity.findViewById(R.id.toast_layout_root));

        ImageView toastImg = customToast.findViewById(R.id.image);
        TextView toastText = customToast.findViewById(R.id.text);

        // A true pMode gives the success background, check icon and text color; false gives the
        // error set with a warning icon.
        if(pMode){
            customToast.setBackground(pActivity.getDrawable(R.drawable.mvp_success_alert));
            toastImg.setImageResource(R.drawable.ic_baseline_check_24);
            toastText.setTextColor(pActivity.getResources().getColor(R.color.mvp_success_alert_text_color));
        }else{
            customToast.setBackground(pActivity.getDrawable(R.drawable.mvp_login_error_alert));
            toastImg.setImageResource(R.drawable.ic_baseline_warning_24);
            toastText.setTextColor(pActivity.getResources().getColor(R.color.mvp_login_alert_text_color));
        }
        toastText.setText(text);
        Toast toast = new Toast(pActivity.getApplicationContext());
        // Centered horizontally at the top, 200 px down.
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP, 0, 200);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(customToast);
        toast.show();
    }
}
