/*
 * Binds LoginFragment's views: each required view is looked up by id in the inflated layout and
 * cast into the matching field. The registration and forgot-password views get
 * DebouncingOnClickListeners that call the fragment's handlers. Utils.findRequiredView throws,
 * naming the field or method, if an id is absent. unbind does nothing, so the fields keep their
 * references after unbinding.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class LoginFragment_ViewBinding implements Unbinder {
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    View view;
    // One lookup serves both the registrationLink field and its click handler.
    view = Utils.findRequiredView(source, R.id.login_reg_link, "field 'registrationLink' and method 'registrationLinkClicked'");
    target.registrationLink = Utils.castView(view, R.id.login_reg_link, "field 'registrationLink'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registrationLinkClicked();
      }
    });
    target.pwd = Utils.castView(Utils.findRequiredView(source, R.id.login_password, "field 'pwd'"), R.id.login_password, "field 'pwd'", TextInputEditText.class);
    target.mobileAreaCode = Utils.castView(Utils.findRequiredView(source, R.id.login_mobile_code, "field 'mobileAreaCode'"), R.id.login_mobile_code, "field 'mobileAreaCode'", CustomTextView.class);
    target.errorLabel = Utils.castView(Utils.findRequiredView(source, R.id.login_error_label, "field 'errorLabel'"), R.id.login_error_label, "field 'errorLabel'", CustomTextView.class);
    // The forgot-password view is not stored in a field; only its click is wired.
    view = Utils.findRequiredView(source, R.id.login_forgot_pwd, "method 'forgotPasswordLinkClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.forgotPasswordLinkClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}

