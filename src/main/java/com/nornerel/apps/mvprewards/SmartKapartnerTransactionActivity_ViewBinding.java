/*
 * Binds the activity's annotated fields by finding each view id in the given root and casting it
 * to the field's type, failing with the field name when a view is absent or of the wrong type. It
 * also connects the submit and close buttons to the activity's click methods through debouncing
 * listeners.
 */
package com.nornerel.apps.mvprewards;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class SmartKapartnerTransactionActivity_ViewBinding implements Unbinder {
    /**
     * ButterKnife.bind in onCreate builds this with the decor view as source; every lookup runs at
     * once, so all ids must be in the content layout. target is final because the click listeners
     * capture it.
     */
    public SmartKapartnerTransactionActivity_ViewBinding(final SmartKapartnerTransactionActivity target, View source) {
        target.logo = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_logo, "field 'logo'"), R.id.mvp_smartkapartner_logo, "field 'logo'", ImageView.class);
        target.thumbImg = Utils.castView(Utils.findRequiredView(source, R.id.mvp_giga_img, "field 'thumbImg'"), R.id.mvp_giga_img, "field 'thumbImg'", ImageView.class);
        target.lblAmount = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_amt, "field 'lblAmount'"), R.id.mvp_smartkapartner_amt, "field 'lblAmount'", CustomTextView.class);
        target.spinner = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_spinner, "field 'spinner'"), R.id.mvp_smartkapartner_spinner, "field 'spinner'", Spinner.class);
        // One lookup serves both the field and the click handler, so the error text names both.
        View view = Utils.findRequiredView(source, R.id.mvp_smartkapartner_btnSubmit, "field 'btnSubmit' and method 'onSubmitBtnClicked'");
        target.btnSubmit = Utils.castView(view, R.id.mvp_smartkapartner_btnSubmit, "field 'btnSubmit'", Button.class);
        // DebouncingOnClickListener ignores further clicks until the next frame, so a quick double
        // tap calls onSubmitBtnClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSubmitBtnClicked();
            }
        });
        target.lblError = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_error_lbl, "field 'lblError'"), R.id.mvp_smartkapartner_error_lbl, "field 'lblError'", CustomTextView.class);
        target.smartLayout = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_view, "field 'smartLayout'"), R.id.mvp_smartkapartner_view, "field 'smartLayout'", LinearLayout.class);
        target.successView = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_successView, "field 'successView'"), R.id.mvp_smartkapartner_successView, "field 'successView'", LinearLayout.class);
        target.successTransNum = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_succ_transnum, "field 'successTransNum'"), R.id.mvp_smartkapartner_succ_transnum, "field 'successTransNum'", CustomTextView.class);
        target.successAmt = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_succ_amt, "field 'successAmt'"), R.id.mvp_smartkapartner_succ_amt, "field 'successAmt'", CustomTextView.class);
        target.successDate = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_succ_date, "field 'successDate'"), R.id.mvp_smartkapartner_succ_date, "field 'successDate'", CustomTextView.class);
        target.accountLbl = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_account_lbl, "field 'accountLbl'"), R.id.mvp_smartkapartner_account_lbl, "field 'accountLbl'", CustomTextView.class);
        target.easyTripEt = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_easytrip_et, "field 'easyTripEt'"), R.id.mvp_smartkapartner_easytrip_et, "field 'easyTripEt'", EditText.class);
        target.cardView = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_card, "field 'cardView'"), R.id.mvp_smartkapartner_card, "field 'cardView'", CardView.class);
        target.etEmail = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_email, "field 'etEmail'"), R.id.mvp_smartkapartner_email, "field 'etEmail'", EditText.class);
        target.memberId = Utils.castView(Utils.findRequiredView(source, R.id.mvp_smartkapartner_memberid, "field 'memberId'"), R.id.mvp_smartkapartner_memberid, "field 'memberId'", EditText.class);
        // The close button has no field; only its click handler is kept, which calls
        // onCloseBtnClicked.
        Utils.findRequiredView(source, R.id.mvp_smartkapartner_btnClose, "method 'onCloseBtnClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseBtnClicked();
            }
        });
    }

    /**
     * Unbinding does nothing, so fields and listeners stay in place after it is called.
     */
    public void unbind() {
    }
}
