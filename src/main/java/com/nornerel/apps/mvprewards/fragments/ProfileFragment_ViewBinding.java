/*
 * Wires the profile screen's views into a ProfileFragment using Butter Knife. The constructor
 * finds each required view by id inside source, casts it to the field's declared type and assigns
 * it to the matching target field. It then attaches debounced click listeners that forward to
 * target.updateButtonClicked and target.onChangePasswordClicked. A missing id or a view of the
 * wrong type makes the lookup or cast throw, with the quoted field or method name in the message,
 * so the layout and the fragment's fields must agree before the fragment can show.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    target.displayName = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_display_name, "field 'displayName'"),
        R.id.mvp_profile_display_name, "field 'displayName'", CustomTextView.class);
    target.memberId = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_memberid, "field 'memberId'"),
        R.id.mvp_profile_memberid, "field 'memberId'", CustomTextView.class);
    target.name = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_etName, "field 'name'"), R.id.mvp_profile_etName, "field 'name'", EditText.class);
    target.mobile = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_etMobile, "field 'mobile'"), R.id.mvp_profile_etMobile, "field 'mobile'", EditText.class);
    target.mEmail = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_etEmail, "field 'mEmail'"), R.id.mvp_profile_etEmail, "field 'mEmail'", EditText.class);
    target.mCity = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_etCity, "field 'mCity'"), R.id.mvp_profile_etCity, "field 'mCity'", Spinner.class);
    target.mCity2 = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_etCity2, "field 'mCity2'"), R.id.mvp_profile_etCity2, "field 'mCity2'", EditText.class);
    target.mBday = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_profile_birtday, "field 'mBday'"), R.id.mvp_profile_birtday, "field 'mBday'", EditText.class);
    View view;
    // The update button is looked up once, and that single view becomes the btnUpdate field and
    // also receives the click listener, so both refer to the same widget.
    view = Utils.findRequiredView(source, R.id.mvp_profile_updateBtn, "field 'btnUpdate' and method 'updateButtonClicked'");
    target.btnUpdate = Utils.castView(
        view, R.id.mvp_profile_updateBtn, "field 'btnUpdate'", Button.class);
    // The debouncing listener ignores clicks that follow too quickly, so a double tap calls
    // updateButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateButtonClicked();
      }
    });
    target.errorLbl = Utils.castView(
        Utils.findRequiredView(source, R.id.mvp_partner_enroll_error_label, "field 'errorLbl'"),
        R.id.mvp_partner_enroll_error_label, "field 'errorLbl'", CustomTextView.class);
    // The change-password view is not kept in a field; only its click is bound.
    Utils.findRequiredView(source, R.id.mvp_profile_change_pwd, "method 'onChangePasswordClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePasswordClicked();
      }
    });
  }

  /**
   * Does no work: after unbind the target's fields and the listeners set above remain in place.
   */
  @Override
  public void unbind() {
  }
}
