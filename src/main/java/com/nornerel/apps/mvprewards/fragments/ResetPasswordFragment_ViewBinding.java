/*
 * Connects the reset-password layout to a ResetPasswordFragment. The constructor assigns the two
 * password inputs and the error label to the fragment's fields, then makes the submit button call
 * onResetPasswordSubmit through a debouncing listener. All binding happens in the constructor, and
 * unbind leaves the fields and the listener in place.
 */
package com.nornerel.apps.mvprewards.fragments;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;

import android.view.View;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment fragment, View view) {
        // findRequiredView throws, quoting the description string, if the id is missing from view.
        // castView throws if the view is not a TextInputEditText. The string only feeds those
        // error messages.
        fragment.etPassword = castView(findRequiredView(view, R.id.mvp_reset_password, "field " +
                        "'etPassword'"), R.id.mvp_reset_password,
                "field 'etPassword'", TextInputEditText.class);
        fragment.etConfirmPassword = castView(findRequiredView(view, R.id
                .mvp_reset_etConfirmPassword, "field " +
                "'etConfirmPassword'"), R.id.mvp_reset_etConfirmPassword,
                "field 'etConfirmPassword'", TextInputEditText.class);
        fragment.tvError = castView(findRequiredView(view, R.id.mvp_reset_error_label, "field " +
                "'tvError'"), R.id.mvp_reset_error_label,
                "field 'tvError'", CustomTextView.class);

        findRequiredView(view, R.id.mvp_reset_btnSubmit, "method " +
                "'onResetPasswordSubmit'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onResetPasswordSubmit();
            }
        });

    }

    @Override
    public final void unbind() {

    }
}
