package com.nornerel.apps.mvprewards.fragments;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import ui.clicks.b_2;
import ui.clicks.d_2;

public class ContactFragment_ViewBinding implements Unbinder {
  public ContactFragment_ViewBinding(ContactFragment target, View view) {
    d_2.b(view, R.id.mvp_contact_messenger, "method 'btnMessengerClicked'").setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.btnMessengerClicked();
      }
    });

    d_2.b(view, R.id.mvp_contact_email, "method 'btnEmailClicked'").setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.btnEmailClicked();
      }
    });

    d_2.b(view, R.id.mvp_contact_fbpage, "method 'btnFbClicked'").setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.btnFbClicked();
      }
    });

    d_2.b(view, R.id.mvp_contact_insta, "method 'btnInstaClicked'").setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.btnInstaClicked();
      }
    });
  }

}
