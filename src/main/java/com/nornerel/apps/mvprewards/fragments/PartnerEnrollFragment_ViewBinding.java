/*
 * Binds PartnerEnrollFragment's inflated layout to its fields: fourteen views are looked up by id
 * and cast to the field types, and a fifteenth, the continue button, is both stored and given a
 * click listener. Each lookup passes a description of the field or method, which appears in the
 * exception message if the id is missing or the view has a different type. The class keeps no
 * state of its own, and unbind does nothing.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.synnapps.carouselview.CarouselView;
import com.vicmikhailau.maskededittext.MaskedEditText;

public class PartnerEnrollFragment_ViewBinding implements Unbinder {
  public PartnerEnrollFragment_ViewBinding(final PartnerEnrollFragment target, View source) {
    // Each field is found by findRequiredView and then checked against its expected class by
    // castView, so a layout change to any of these ids or widget types fails here when the view is
    // bound.
    target.carouselView = Utils.castView(Utils.findRequiredView(source, R.id.mvp_enroll_partner_carousel, "field 'carouselView'"), R.id.mvp_enroll_partner_carousel, "field 'carouselView'", CarouselView.class);
    target.detailsView = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_details_ll, "field 'detailsView'"), R.id.mvp_partner_enroll_details_ll, "field 'detailsView'", LinearLayout.class);
    target.accountType = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_account_type_spinner, "field 'accountType'"), R.id.mvp_partner_enroll_account_type_spinner, "field 'accountType'", Spinner.class);
    target.emailAddress = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_email_address, "field 'emailAddress'"), R.id.mvp_partner_enroll_email_address, "field 'emailAddress'", EditText.class);
    target.citySpinner = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_spinner, "field 'citySpinner'"), R.id.mvp_partner_enroll_spinner, "field 'citySpinner'", Spinner.class);
    target.city = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_city, "field 'city'"), R.id.mvp_partner_enroll_city, "field 'city'", EditText.class);
    target.birthDate = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_birthdate, "field 'birthDate'"), R.id.mvp_partner_enroll_birthdate, "field 'birthDate'", MaskedEditText.class);
    target.dynamicViews = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_dynamic_field, "field 'dynamicViews'"), R.id.mvp_partner_enroll_dynamic_field, "field 'dynamicViews'", LinearLayout.class);
    // fullPageView is a second CarouselView, separate from carouselView.
    target.fullPageView = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_fullpage, "field 'fullPageView'"), R.id.mvp_partner_enroll_fullpage, "field 'fullPageView'", CarouselView.class);

    target.errorLabel = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_error_label, "field 'errorLabel'"), R.id.mvp_partner_enroll_error_label, "field 'errorLabel'", CustomTextView.class);
    target.mainLl = Utils.castView(Utils.findRequiredView(source, R.id.mvp_partner_enroll_main_ll, "field 'mainLl'"), R.id.mvp_partner_enroll_main_ll, "field 'mainLl'", LinearLayout.class);
    // The three consent views are a container, a checkbox and its label text.
    target.consent_layout = Utils.castView(Utils.findRequiredView(source, R.id.consent_box_layout, "field 'consent_layout'"),R.id.consent_box_layout,"field 'consent_layout'", RelativeLayout.class);
    target.cboConsent = Utils.castView(Utils.findRequiredView(source, R.id.consent_box, "field 'cboConsent'"),R.id.consent_box,"field 'cboConsent'", CheckBox.class);
    target.tvConsent = Utils.castView(Utils.findRequiredView(source, R.id.consent_text, "field 'tvConsent'"),R.id.consent_text,"field 'tvConsent'",CustomTextView.class);

    // A single lookup serves both the btnContinue field and the click listener, so one description
    // names both.
    View view = Utils.findRequiredView(source, R.id.mvp_partner_enroll_btn_continue, "field 'btnContinue' and method 'buttonContinueClicked'");
    target.btnContinue = Utils.castView(view, R.id.mvp_partner_enroll_btn_continue, "field 'btnContinue'", Button.class);
    // The debouncing listener ignores a click that comes right after another one, so
    // buttonContinueClicked runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonContinueClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
