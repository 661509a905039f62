/*
 * Fills the privacy screen from stored settings. onCreateView inflates and binds the layout, sets
 * up the action bar, parses the stored terms JSON and renders its data_privacy HTML into the
 * content view. onViewCreated then titles the action bar through the helper that onCreateView
 * made.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.dialogs.ActionBarHelper;
import app.prefs.SessionPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the data-privacy HTML held under "data_privacy" in the stored "terms" setting, as the
 * Terms and Conditions screen does.
 */
public class PrivacyPolicyFragment extends Fragment {

    @BindView(R.id.mvp_privacy_policy_content)
    public CustomTextView privacyContent;

    public ViewGroup rootView;
    public ActionBarHelper actionBarHelper;
    public SessionPrefs sessionStore;

    public PrivacyPolicyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // actionBarHelper is set in onCreateView, which runs before this.
        TextView titleTextView = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        titleTextView.setText("Privacy Policy");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        sessionStore = new SessionPrefs(getActivity());
        // Binding must come before the setText calls below, which use privacyContent.
        ButterKnife.bind(this, rootView);
        actionBarHelper = new ActionBarHelper(getActivity());
        actionBarHelper.setupActionBar();

        try {
            JSONObject termsObject = new JSONObject(sessionStore.getTerms());
            // A terms object without this key also throws JSONException here, which leaves the
            // page empty just as missing terms do.
            String mainPrivacy = termsObject.getString("data_privacy");
            // The fromHtml form that takes flags exists from API 24; compact mode puts a single
            // line break between block elements, and older releases use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                privacyContent.setText(Html.fromHtml(mainPrivacy, Html.FROM_HTML_MODE_COMPACT));
            } else {
                privacyContent.setText(Html.fromHtml(mainPrivacy));
            }
        } catch (JSONException e) {
            // Without stored terms the page stays empty.
            e.printStackTrace();
        }

        return rootView;
    }
}
