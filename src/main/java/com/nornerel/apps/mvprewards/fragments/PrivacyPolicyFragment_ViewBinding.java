/*
 * Finds the privacy content text view by id in the inflated layout and assigns it to
 * PrivacyPolicyFragment's privacyContent field. There are no click handlers, and unbind does
 * nothing.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
  public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View source) {
    target.privacyContent = Utils.castView(Utils.findRequiredView(source, R.id.mvp_privacy_policy_content, "field 'privacyContent'"), R.id.mvp_privacy_policy_content, "field 'privacyContent'", CustomTextView.class);
  }

  @Override
  public void unbind() {
  }
}
