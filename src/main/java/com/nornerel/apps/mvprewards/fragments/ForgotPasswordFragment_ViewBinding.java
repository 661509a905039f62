/*
 * Binds ForgotPasswordFragment's mobileNum and errorLabel from required views by id under source.
 * It attaches debouncing click listeners to the submit and back buttons, which call
 * onSubmitClicked and onBack. The buttons are not stored in fields, so one local view variable is
 * reused for both lookups. unbind has an empty body.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.EditText;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    target.mobileNum = Utils.castView(Utils.findRequiredView(source, R.id.et_mobile, "field 'mobileNum'"), R.id.et_mobile, "field 'mobileNum'", EditText.class);
    target.errorLabel = Utils.castView(Utils.findRequiredView(source, R.id.forgot_error_label, "field 'errorLabel'"), R.id.forgot_error_label, "field 'errorLabel'", CustomTextView.class);
    View view;
    // The description names only the method, because this view is used only for its click handler.
    view = Utils.findRequiredView(source, R.id.mvp_forgot_btnSubmit, "method 'onSubmitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
    // view is reassigned here, and the submit listener already attached keeps working because it
    // is held by the button itself.
    view = Utils.findRequiredView(source, R.id.mvp_forgot_back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
