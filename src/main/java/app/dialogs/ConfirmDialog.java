/*
 * Untitled confirm dialog sized to six sevenths of the screen width. Its positive button pops the
 * host activity's fragment back stack, and either button closes the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import apps.smsgt.com.mvpapp.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    public Button positiveButton;
    public Button negativeButton;

    /**
     * activity must be an AppCompatActivity, because the positive click casts it to reach the
     * support fragment manager.
     */
    public ConfirmDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_confirm);

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        // On a 1080-pixel-wide screen, (1080 * 6) / 7 = 925 after integer division; the height
        // wraps the content.
        getWindow().setLayout((width * 6)/7, ViewGroup.LayoutParams.WRAP_CONTENT);

        positiveButton = findViewById(R.id.dialog_confirm_positive);
        negativeButton = findViewById(R.id.dialog_confirm_negative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_positive:
                ((AppCompatActivity) activity).getSupportFragmentManager().popBackStack();
                break;
            case R.id.dialog_confirm_negative:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }
}
