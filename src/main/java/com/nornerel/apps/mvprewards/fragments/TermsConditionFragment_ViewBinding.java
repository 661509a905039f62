/*
 * Wires TermsConditionFragment to its inflated layout. Each view is found by id as a required
 * view, cast to the field's type and stored in the fragment's field; a missing view or wrong type
 * throws with a message naming the field. The accept checkbox also gets a change listener that
 * calls OnGeneralTermsChecked, and the accept button gets a debouncing click listener that calls
 * onTermAcceptClicked.
 */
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

/**
 * ButterKnife.bind(this, rootView) in onCreateView builds this class for the fragment, so every
 * bound field is set and both listeners are attached once that call returns.
 */
public class TermsConditionFragment_ViewBinding implements Unbinder {
    public TermsConditionFragment_ViewBinding(final TermsConditionFragment target, View source) {
        View boundView = Utils.findRequiredView(source, R.id.terms_box_6, "field 'acceptCbo' and method 'OnGeneralTermsChecked'");
        target.acceptCbo = Utils.castView(boundView, R.id.terms_box_6, "field 'acceptCbo'", CheckBox.class);
        ((CompoundButton)boundView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                target.OnGeneralTermsChecked();
            }
        });
        target.rvTerms = Utils.castView(Utils.findRequiredView(source, R.id.terms_rv, "field 'rvTerms'"), R.id.terms_rv, "field 'rvTerms'", RecyclerView.class);
        boundView = Utils.findRequiredView(source, R.id.terms_button_accept, "field 'btnAccept' and method 'onTermAcceptClicked'");
        target.btnAccept = Utils.castView(boundView, R.id.terms_button_accept, "field 'btnAccept'", CircularProgressButton.class);
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so a quick double tap starts a single request.
        boundView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTermAcceptClicked();
            }
        });
        target.termsHeader = Utils.castView(Utils.findRequiredView(source, R.id.mvp_terms_header, "field 'termsHeader'"), R.id.mvp_terms_header, "field 'termsHeader'", CustomTextView.class);
        target.errorLabel = Utils.castView(Utils.findRequiredView(source, R.id.mvp_terms_error_label, "field 'errorLabel'"), R.id.mvp_terms_error_label, "field 'errorLabel'", CustomTextView.class);
        target.cardTerms = Utils.castView(Utils.findRequiredView(source, R.id.mvp_terms_conditions, "field 'cardTerms'"), R.id.mvp_terms_conditions, "field 'cardTerms'", CardView.class);
        target.cardPolicy = Utils.castView(Utils.findRequiredView(source, R.id.mvp_terms_policy, "field 'cardPolicy'"), R.id.mvp_terms_policy, "field 'cardPolicy'", CardView.class);
        target.termsText = Utils.castView(Utils.findRequiredView(source, R.id.mvp_terms_condition_text, "field 'termsText'"), R.id.mvp_terms_condition_text, "field 'termsText'", CustomTextView.class);
        target.policyText = Utils.castView(Utils.findRequiredView(source, R.id.mvp_terms_privacy_text, "field 'policyText'"), R.id.mvp_terms_privacy_text, "field 'policyText'", CustomTextView.class);
        target.termsIndicator = Utils.castView(Utils.findRequiredView(source, R.id.list_header_indicator1, "field 'termsIndicator'"), R.id.list_header_indicator1, "field 'termsIndicator'", ImageView.class);
        target.policyIndicator = Utils.castView(Utils.findRequiredView(source, R.id.list_header_indicator2, "field 'policyIndicator'"), R.id.list_header_indicator2, "field 'policyIndicator'", ImageView.class);
    }

    /**
     * Does nothing: the listeners and fields set in the constructor stay in place.
     */
    @Override
    public void unbind() {
    }
}
