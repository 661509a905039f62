/*
 * Attaches a debouncing click listener to each of ContactFragment's four contact buttons, each
 * forwarding to the matching handler method. No fields are bound, and unbind has nothing to
 * release. A missing button id makes the lookup throw with the handler's method name in its
 * message.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactFragment_ViewBinding implements Unbinder {
  public ContactFragment_ViewBinding(ContactFragment target, View view) {
    // The messenger and Facebook page buttons call different handlers that build the same intent.
    Utils.findRequiredView(view, R.id.mvp_contact_messenger, "method 'btnMessengerClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnMessengerClicked();
      }
    });

    Utils.findRequiredView(view, R.id.mvp_contact_email, "method 'btnEmailClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnEmailClicked();
      }
    });

    Utils.findRequiredView(view, R.id.mvp_contact_fbpage, "method 'btnFbClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnFbClicked();
      }
    });

    Utils.findRequiredView(view, R.id.mvp_contact_insta, "method 'btnInstaClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnInstaClicked();
      }
    });
  }

  /**
   * The click listeners are not removed here, so they stay attached to the buttons after unbind.
   */
  @Override
  public void unbind() {
  }
}
