package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import ui.clicks.b_2;
import ui.clicks.d_2;

public class ChangeFragment_ViewBinding implements Unbinder {
  public ChangeFragment_ViewBinding(ChangeFragment target, View view) {
    target.oldPasswordEt = d_2.a(d_2.b(view, R.id.mvp_change_old_password, "field 'oldPasswordEt'"), R.id.mvp_change_old_password, "field 'oldPasswordEt'", TextInputEditText.class);
    target.newPasswordEt = d_2.a(d_2.b(view, R.id.mvp_change_password, "field 'newPasswordEt'"), R.id.mvp_change_password, "field 'newPasswordEt'", TextInputEditText.class);
    target.confirmPasswordEt = d_2.a(d_2.b(view, R.id.mvp_change_etConfirmPassword, "field 'confirmPasswordEt'"), R.id.mvp_change_etConfirmPassword, "field 'confirmPasswordEt'", TextInputEditText.class);
    target.errorLabel = d_2.a(d_2.b(view, R.id.mvp_reset_error_label, "field 'errorLabel'"), R.id.mvp_reset_error_label, "field 'errorLabel'", CustomTextView.class);

    d_2.b(view, R.id.mvp_change_btnSubmit, "method 'onSubmitClicked'").setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onSubmitClicked();
      }
    });
  }

}
