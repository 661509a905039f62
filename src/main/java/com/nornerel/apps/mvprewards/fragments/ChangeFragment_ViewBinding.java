/*
 * Binds ChangeFragment's three password fields and error label by id, casting each to its widget
 * type, and routes clicks on the submit button to onSubmitClicked. Each lookup throws, with the
 * field or method name in its message, when its id is missing from the inflated view.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class ChangeFragment_ViewBinding implements Unbinder {
  public ChangeFragment_ViewBinding(ChangeFragment target, View view) {
    target.oldPasswordEt = Utils.castView(Utils.findRequiredView(view, R.id.mvp_change_old_password, "field 'oldPasswordEt'"), R.id.mvp_change_old_password, "field 'oldPasswordEt'", TextInputEditText.class);
    target.newPasswordEt = Utils.castView(Utils.findRequiredView(view, R.id.mvp_change_password, "field 'newPasswordEt'"), R.id.mvp_change_password, "field 'newPasswordEt'", TextInputEditText.class);
    target.confirmPasswordEt = Utils.castView(Utils.findRequiredView(view, R.id.mvp_change_etConfirmPassword, "field 'confirmPasswordEt'"), R.id.mvp_change_etConfirmPassword, "field 'confirmPasswordEt'", TextInputEditText.class);
    target.errorLabel = Utils.castView(Utils.findRequiredView(view, R.id.mvp_reset_error_label, "field 'errorLabel'"), R.id.mvp_reset_error_label, "field 'errorLabel'", CustomTextView.class);

    // DebouncingOnClickListener ignores a click that arrives before the next frame after one it
    // handled, so a double tap calls onSubmitClicked once.
    Utils.findRequiredView(view, R.id.mvp_change_btnSubmit, "method 'onSubmitClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
