/*
 * Binds an AffiliateActivity to its inflated view. The constructor looks up each widget by
 * resource id with Utils.findRequiredView, casts it to the field's declared type and stores it on
 * the activity. The submit and close buttons get debouncing click listeners that call back into
 * the activity's handler methods. All of this happens inside the constructor, so every field is
 * filled in before it returns.
 */
package com.nornerel.apps.mvprewards;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class AffiliateActivity_ViewBinding implements Unbinder {
    /**
     * findRequiredView throws if an id is not found under the given view, and castView throws if
     * the found view is not of the expected class. The quoted strings only name the field or
     * method in that error message.
     */
    public AffiliateActivity_ViewBinding(final AffiliateActivity activity, View view) {

        activity.account_label = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_account_lbl, "field 'account_label'"), R.id.mvp_affiliate_account_lbl, "field 'account_label'", CustomTextView.class);
        activity.account_field = Utils.castView(Utils.findRequiredView(view, R.id.mvp_smartkapartner_email, "field 'account_field'"), R.id.mvp_smartkapartner_email, "field 'account_field'", EditText.class);
        activity.amount_label = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_amt_label, "field 'amount_label'"), R.id.mvp_affiliate_amt_label, "field 'amount_label'", CustomTextView.class);
        activity.amountVal = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_amt, "field 'amountVal'"), R.id.mvp_affiliate_amt, "field 'amountVal'", CustomTextView.class);
        activity.logo = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_logo, "field 'logo'"), R.id.mvp_affiliate_logo, "field 'logo'", ImageView.class);
        activity.bannerImage = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_image, "field 'bannerImage'"), R.id.mvp_affiliate_image, "field 'bannerImage'", ImageView.class);
        activity.errorLabel = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_error_lbl, "field 'errorLabel'"), R.id.mvp_affiliate_error_lbl, "field 'errorLabel'", CustomTextView.class);
        activity.successView = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_successView, "field 'successView'"), R.id.mvp_affiliate_successView, "field 'successView'", LinearLayout.class);
        activity.successTransNum = Utils.castView(Utils.findRequiredView(view, R.id.mvp_smartkapartner_succ_transnum, "field 'successTransNum'"), R.id.mvp_smartkapartner_succ_transnum, "field 'successTransNum'", CustomTextView.class);
        activity.successAmt = Utils.castView(Utils.findRequiredView(view, R.id.mvp_smartkapartner_succ_amt, "field 'successAmt'"), R.id.mvp_smartkapartner_succ_amt, "field 'successAmt'", CustomTextView.class);
        activity.successDate = Utils.castView(Utils.findRequiredView(view, R.id.mvp_smartkapartner_succ_date, "field 'successDate'"), R.id.mvp_smartkapartner_succ_date, "field 'successDate'", CustomTextView.class);
        activity.cardView = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_card, "field 'cardView'"), R.id.mvp_affiliate_card, "field 'cardView'", CardView.class);
        activity.smartLayout = Utils.castView(Utils.findRequiredView(view, R.id.mvp_affiliate_view, "field 'smartLayout'"), R.id.mvp_affiliate_view, "field 'smartLayout'", LinearLayout.class);
        // DebouncingOnClickListener ignores a click that arrives before its shared enabled flag is
        // reset on the main thread, so quick repeated taps on submit lead to one
        // submitButtonClicked call.
        Utils.findRequiredView(view, R.id.mvp_affiliate_btnSubmit, "method 'submitButtonClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.submitButtonClicked();
            }
        });
        // The debounce flag is shared by both listeners, so a close tap that lands right after a
        // submit tap, before the reset, is dropped as well.
        Utils.findRequiredView(view, R.id.mvp_affiliate_btnClose, "method 'onCloseBtnClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onCloseBtnClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
