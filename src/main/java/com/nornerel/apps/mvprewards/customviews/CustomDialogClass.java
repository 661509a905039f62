/*
 * Asks for confirmation in a dialog. The positive button pops the top entry off the hosting
 * activity's fragment back stack, and either button then closes the dialog. The activity passed in
 * must be an AppCompatActivity, because the positive path casts it to reach the support fragment
 * manager.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.nornerel.apps.mvprewards.R;

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    private Activity act;
    private Context context;
    private Button confirmButtonPositive, confirmButtonNegative;

    public CustomDialogClass(Activity act) {
        super(act);
        this.act = act;
    }

    public CustomDialogClass(Activity act, @StyleRes int themeResId) {
        super(act, themeResId);
        this.act = act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_confirm);

        DisplayMetrics displayMetrics = act.getResources().
                getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // Multiplying before dividing keeps integer precision: a screen 1080 px wide gives
        // 1080*6/7 = 925 px, while 6/7 evaluated first would be 0.
        int dialogWidth = (width * 6/7);
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        confirmButtonPositive = findViewById(R.id.dialog_confirm_positive);
        confirmButtonNegative = findViewById(R.id.dialog_confirm_negative);

        confirmButtonPositive.setOnClickListener(this);
        confirmButtonNegative.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_positive:
                ((AppCompatActivity) act).getSupportFragmentManager().popBackStack();
                break;
            case R.id.dialog_confirm_negative:
                dismiss();
                break;
            default:
                break;
        }
        // Runs after every click, so the dialog closes whichever button was pressed.
        dismiss();
    }
}
