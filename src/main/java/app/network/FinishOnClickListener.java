/*
 * Dialog button handler that dismisses the dialog and then finishes the activity it was built
 * with.
 */
package app.network;

import android.app.Activity;
import android.content.DialogInterface;

public class FinishOnClickListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
