package com.nornerel.apps.mvprewards.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import butterknife.Unbinder;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import ui.clicks.b_2;
import ui.clicks.d_2;

/**
 * Looks up each view by id, assigns it to the fragment and wires the checkbox and accept button to
 * their handlers. unbind() does nothing, so the fragment keeps its view references and the
 * listeners stay attached.
 */
public class TermsConditionFragment_ViewBinding implements Unbinder {
    public TermsConditionFragment_ViewBinding(final TermsConditionFragment target, View source) {
        super();
        // The same view is stored as acceptCbo and given the listener. Any checked change,
        // including setChecked from code, runs OnGeneralTermsChecked.
        View boundView = d_2.b(source, R.id.terms_box_6, "field 'acceptCbo' and method 'OnGeneralTermsChecked'");
        target.acceptCbo = d_2.a(boundView, R.id.terms_box_6, "field 'acceptCbo'", CheckBox.class);
        ((CompoundButton)boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override  // android.widget.CompoundButton$OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.OnGeneralTermsChecked();
            }
        });
        target.rvTerms = d_2.a(d_2.b(source, R.id.terms_rv, "field 'rvTerms'"), R.id.terms_rv, "field 'rvTerms'", RecyclerView.class);
        boundView = d_2.b(source, R.id.terms_button_accept, "field 'btnAccept' and method 'onTermAcceptClicked'");
        target.btnAccept = d_2.a(boundView, R.id.terms_button_accept, "field 'btnAccept'", CircularProgressButton.class);
        boundView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                target.onTermAcceptClicked();
            }
        });
        target.termsHeader = d_2.a(d_2.b(source, R.id.mvp_terms_header, "field 'termsHeader'"), R.id.mvp_terms_header, "field 'termsHeader'", CustomTextView.class);
        target.errorLabel = d_2.a(d_2.b(source, R.id.mvp_terms_error_label, "field 'errorLabel'"), R.id.mvp_terms_error_label, "field 'errorLabel'", CustomTextView.class);
        target.cardTerms = d_2.a(d_2.b(source, R.id.mvp_terms_conditions, "field 'cardTerms'"), R.id.mvp_terms_conditions, "field 'cardTerms'", CardView.class);
        target.cardPolicy = d_2.a(d_2.b(source, R.id.mvp_terms_policy, "field 'cardPolicy'"), R.id.mvp_terms_policy, "field 'cardPolicy'", CardView.class);
        target.termsText = d_2.a(d_2.b(source, R.id.mvp_terms_condition_text, "field 'termsText'"), R.id.mvp_terms_condition_text, "field 'termsText'", CustomTextView.class);
        target.policyText = d_2.a(d_2.b(source, R.id.mvp_terms_privacy_text, "field 'policyText'"), R.id.mvp_terms_privacy_text, "field 'policyText'", CustomTextView.class);
        target.termsIndicator = d_2.a(d_2.b(source, R.id.list_header_indicator1, "field 'termsIndicator'"), R.id.list_header_indicator1, "field 'termsIndicator'", ImageView.class);
        target.policyIndicator = d_2.a(d_2.b(source, R.id.list_header_indicator2, "field 'policyIndicator'"), R.id.list_header_indicator2, "field 'policyIndicator'", ImageView.class);
    }

    @Override  // butterknife.Unbinder
    public void unbind() {
    }
}
