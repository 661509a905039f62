/*
 * Binds RegistrationFragment's views for Butter Knife. Each required view is found by id in
 * source, cast to the field's type and stored on target. The register and back-to-login views get
 * debounced listeners that call registerButtonClicked and backToLoginClicked. A missing id or
 * wrong view type throws with the field or method named in the message, so the layout must contain
 * every id listed here.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

public class RegistrationFragment_ViewBinding implements Unbinder {
  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    target.mobileNum = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_registration_mobile, "field 'mobileNum'"),
        R.id.mvp_registration_mobile, "field 'mobileNum'", EditText.class);
    target.lname = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_registration_lname, "field 'lname'"),
        R.id.mvp_registration_lname, "field 'lname'", EditText.class);
    target.fname = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_registration_fname, "field 'fname'"),
        R.id.mvp_registration_fname, "field 'fname'", EditText.class);
    target.mName = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_registration_mi, "field 'mName'"), R.id.mvp_registration_mi, "field 'mName'", EditText.class);
    target.pwd = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_registration_pwd, "field 'pwd'"), R.id.mvp_registration_pwd, "field 'pwd'", TextInputEditText.class);
    target.confPwd = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_registration_confirm_password, "field 'confPwd'"),
        R.id.mvp_registration_confirm_password, "field 'confPwd'", TextInputEditText.class);
    View view;
    // The enter button is looked up once. That one view becomes registerButtonEnter and also
    // receives the click listener, so onResult's re-enabling acts on the view that triggers
    // registration.
    view = Utils.findRequiredView(source, R.id.reg_button_enter, "field 'registerButtonEnter' and method 'registerButtonClicked'");
    target.registerButtonEnter = Utils.castView(
        view, R.id.reg_button_enter, "field 'registerButtonEnter'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.registerButtonClicked();
      }
    });
    target.bannerImg = Utils.castView(
        Utils.findRequiredView(source, R.id.reg_partner_banner, "field 'bannerImg'"), R.id.reg_partner_banner, "field 'bannerImg'", ImageView.class);
    // The back view is not kept in a field; only its click is bound.
    Utils.findRequiredView(source, R.id.reg_login_back, "method 'backToLoginClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToLoginClicked();
      }
    });
    // The array order fixes the list indices the fragment relies on: 0 mobile, 1 last name, 2
    // first name, 3 password, 4 confirm password. findRequiredView throws instead of returning
    // null, so the list holds all five labels.
    target.tvErrors = Utils.listFilteringNull(new TextView[]{
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_registration_error_mobile, "field 'tvErrors'"),
          R.id.mvp_registration_error_mobile, "field 'tvErrors'", TextView.class),
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_registration_error_lastname, "field 'tvErrors'"),
          R.id.mvp_registration_error_lastname, "field 'tvErrors'", TextView.class),
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_registration_error_firstname, "field 'tvErrors'"),
          R.id.mvp_registration_error_firstname, "field 'tvErrors'", TextView.class),
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_registration_error_password, "field 'tvErrors'"),
          R.id.mvp_registration_error_password, "field 'tvErrors'", TextView.class),
        Utils.castView(Utils.findRequiredView(source, R.id.mvp_registration_error_confpassword, "field 'tvErrors'"),
          R.id.mvp_registration_error_confpassword, "field 'tvErrors'", TextView.class)
    });
  }

  /**
   * Does no work: after unbind the target's fields and listeners remain set.
   */
  @Override
  public void unbind() {
  }
}
