/*
 * Wires OtpFragment to its inflated layout by looking up the mobile-number text view and the OTP
 * field by id and storing them in the target's fields. It also gives the continue and resend
 * buttons DebouncingOnClickListener instances, which call otpContinueClicked and
 * onResendOtpClicked. findRequiredView throws if an id is missing from the layout. unbind does
 * nothing, so the fields keep their view references.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.EditText;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class OtpFragment_ViewBinding implements Unbinder {
  public OtpFragment_ViewBinding(final OtpFragment target, View source) {
    target.tvMobileNum = Utils.castView(Utils.findRequiredView(source, R.id.otp_mobile_num, "field 'tvMobileNum'"), R.id.otp_mobile_num, "field 'tvMobileNum'", CustomTextView.class);
    target.editOtp = Utils.castView(Utils.findRequiredView(source, R.id.otp_edit_field, "field 'editOtp'"), R.id.otp_edit_field, "field 'editOtp'", EditText.class);
    // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
    // double tap starts only one request.
    Utils.findRequiredView(source, R.id.otp_button_continue, "method 'otpContinueClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.otpContinueClicked();
      }
    });
    Utils.findRequiredView(source, R.id.otp_resend_otp, "method 'onResendOtpClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResendOtpClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
