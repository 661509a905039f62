/*
 * A countdown tied to DashboardActivity. Every tick sets backPressTimerDisabled to true, and
 * onFinish sets it to false and sets backPressCount to zero.
 */
package app.ui.listeners;

import android.os.CountDownTimer;
import android.util.Log;

import com.nornerel.apps.mvprewards.DashboardActivity;


public class DashboardResetTimer extends CountDownTimer {
    public final DashboardActivity dashboardActivity;

    public DashboardResetTimer(final DashboardActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        dashboardActivity = activity;
    }

    @Override
    public void onFinish() {
        dashboardActivity.backPressTimerDisabled = false;
        dashboardActivity.backPressCount = 0;
        Log.d("RESET SUCCESS", "EXIT COUNT RESET SUCCESS VALUE " + dashboardActivity.backPressCount);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        dashboardActivity.backPressTimerDisabled = true;
        // Integer division drops the remainder, so 1999 ms remaining is logged as 1.
        Log.d("RESET", "EXIT COUNT WILL RESET ON " + millisUntilFinished /1000);

    }
}
