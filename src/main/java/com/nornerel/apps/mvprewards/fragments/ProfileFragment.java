/*
 * Shows the signed-in subscriber's profile, taken from the subscriber detail and city list in
 * SessionPrefs, with every field first shown read-only. The update button switches between two
 * modes by comparing its own text. Edit mode enables the email field and swaps the city text for a
 * city spinner. Save mode locks the fields again and, only if the email or city text differs from
 * the loaded values, posts msisdn, email and city with the bearer token to updateMvpProfile.
 * onResult then either writes the new email and city into the stored subscriber detail and shows a
 * success label, or re-enables the fields and shows the server's errors. progressDialog is created
 * on save and dismissed in onResult.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import apps.smsgt.com.mvpapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.dialogs.ActionBarHelper;
import app.ui.listeners.ProfileCityEditorListener;
import app.ui.listeners.ProfileCityItemSelectedListener;
import app.callbacks.ResultCallback;
import app.prefs.SessionPrefs;
import app.adapters.CityAdapter;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so that the ApiRequestTask started on save can deliver its reply to
 * onResult under the tag updateMvpProfile.
 */
public class ProfileFragment extends Fragment implements ResultCallback{

    public ViewGroup rootView;
    /**
     * Created only in the save path of updateButtonClicked, and every path through onResult
     * dismisses it.
     */
    public ProgressDialog progressDialog;

    @BindView(R.id.mvp_profile_display_name) public CustomTextView displayName;
    @BindView(R.id.mvp_profile_memberid) public CustomTextView memberId;
    @BindView(R.id.mvp_profile_etName) public EditText name;
    @BindView(R.id.mvp_profile_etMobile) public EditText mobile;
    @BindView(R.id.mvp_profile_etEmail) public EditText mEmail;
    @BindView(R.id.mvp_profile_etCity2) public EditText mCity2;
    /**
     * mCity, the spinner, and mCity2, the plain text, are never both visible. onCreateView and the
     * save path show the text, and edit mode shows the spinner.
     */
    @BindView(R.id.mvp_profile_etCity) public Spinner mCity;
    @BindView(R.id.mvp_profile_birtday) public EditText mBday;
    @BindView(R.id.mvp_profile_updateBtn) public Button btnUpdate;
    @BindView(R.id.mvp_partner_enroll_error_label) public CustomTextView errorLbl;

    public ArrayList<String> cityList;
    /**
     * Set from the subscriber detail in onCreateView. originalEmail and originalCity are compared
     * on save to decide whether a request is needed.
     */
    public String msisdn,originalEmail,originalCity;
    public ActionBarHelper toolbarHelper;
    public SessionPrefs session;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Relies on toolbarHelper, which onCreateView creates and sets up before this callback runs.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = toolbarHelper.actionBarView.findViewById(R.id.actionbar_textview);
        title.setText("My Profile");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_profile, container, false);
        session = new SessionPrefs(getActivity());

        // retrieve the views by invoking ButterKnife for binding the views
        ButterKnife.bind(this, rootView);
        toolbarHelper = new ActionBarHelper(getActivity());
        toolbarHelper.setupActionBar();

        // add cities to dropdown list
        String cities = session.getCities();

        try {
            cityList = new ArrayList<>();
            // add a default item to the cities list
            cityList.add("Select a city");
            if (!cities.equals("")){
                JSONArray citiesJSONArray = new JSONArray(cities);

                if (citiesJSONArray.length() > 0){
                    for (int i = 0; i < citiesJSONArray.length(); i++) {
                        JSONObject cityObj = citiesJSONArray.getJSONObject(i);
                        String city = cityObj.getString("city");
                        cityList.add(city);
                    }
                }
            }

            CityAdapter spinnerAdapter = new CityAdapter(getActivity(),R.layout.list_item_cities,cityList);
            mCity.setAdapter(spinnerAdapter);
            // The listener receives this fragment, so it can reach the fragment's public fields.
            mCity.setOnItemSelectedListener(new ProfileCityItemSelectedListener(this));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // extract data from user subscriber details
        String subscriberDetail = session.getSubscriberDetail();
        try {
            JSONObject subscriberObj = new JSONObject(subscriberDetail);
            // optString returns an empty string for a missing key, so absent name parts become
            // blanks. For example, with no middleName the full name becomes "First  Last" with two
            // spaces.
            String fName = subscriberObj.optString("firstName");
            String mName = subscriberObj.optString("middleName");
            String lName = subscriberObj.optString("lastName");
            String mvpLogin = subscriberObj.optString("mvpLogin");
            String msisdn = subscriberObj.optString("msisdn");
            String email = subscriberObj.optString("MAIL");
            String city = subscriberObj.optString("city");
            String birthdate = subscriberObj.optString("birthdate");

            String fullName = String.format("%s %s %s",fName,mName,lName);

            // set data to be compared for update
            this.msisdn = msisdn;
            originalEmail = email;
            originalCity = city;

            // map subscriber data to the field set
            // card
            displayName.setText(fullName);
            memberId.setText(String.format("Member ID: %s",msisdn));

            // set profile fields data
            name.setText(fullName);
            // Read-only fields are dimmed to 0.9 alpha and disabled; edit mode restores 1.0 for
            // the editable ones.
            name.setAlpha(0.9f);
            name.setEnabled(false);

            mobile.setText(mvpLogin);
            mobile.setAlpha(0.9f);
            mobile.setEnabled(false);

            mEmail.setText(email);
            mEmail.setAlpha(0.9f);
            mEmail.setEnabled(false);

            // The city first appears as text, with the spinner hidden.
            mCity2.setText(city);
            mCity2.setAlpha(0.9f);
            mCity2.setEnabled(false);
            mCity2.setVisibility(View.VISIBLE);
            mCity.setVisibility(View.GONE);

            mBday.setText(birthdate);
            mBday.setAlpha(0.9f);
            mBday.setEnabled(false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ProfileCityEditorListener is attached to the email field here, not to either city view.
        mEmail.setOnEditorActionListener(new ProfileCityEditorListener(this));

        return rootView;
    }

    @Override
    public void onResult(String tag, String result) {
        if (result != null){
            try {

                switch (tag){
                    case "updateMvpProfile":
                        JSONObject resultObj = new JSONObject(result);
                        // This endpoint signals its outcome with a boolean success field rather
                        // than the numeric status used by other replies.
                        boolean success = resultObj.getBoolean("success");

                        if (success){
                            String message = resultObj.getString("result");

                            // update data from subscriber detail to be persisted
                            JSONObject subscriberObj = new JSONObject(session.getSubscriberDetail());
                            // Only MAIL and city are overwritten; every other key in the stored
                            // detail is kept.
                            subscriberObj.put("MAIL", mEmail.getText().toString());
                            subscriberObj.put("city", mCity2.getText().toString());
                            session.setSubscriberDetail(subscriberObj.toString());
                            session.editor.apply();

                            errorLbl.setText(message);
                            errorLbl.setBackgroundResource(R.drawable.mvp_success_alert);
                            errorLbl.setTextColor(getResources()
                                    .getColor(R.color.mvp_success_alert_text_color));
                            errorLbl.setVisibility(View.VISIBLE);

                        } else {

                            // Re-enables the email field and the spinner so the values can be
                            // corrected after a rejected update.
                            mEmail.setAlpha(1.0f);
                            mEmail.setEnabled(true);
                            mCity.setAlpha(1.0f);
                            mCity.setEnabled(true);

                            String error = resultObj.getString("error");
                            JSONObject errorObj = new JSONObject(error);

                            // Each error defaults to an empty string, so the label shows whichever
                            // errors are present. For example, only an email error "X" produces "X
                            // " with a trailing space.
                            String emailError = "";
                            String cityError = "";
                            if (errorObj.has("email"))
                                emailError = errorObj.getString("email");
                            if (errorObj.has("city"))
                                cityError = errorObj.getString("city");

                            errorLbl.setText(String.format("%s %s", emailError, cityError));
                            errorLbl.setBackgroundResource(R.drawable.mvp_login_error_alert);
                            errorLbl.setTextColor(getResources()
                                    .getColor(R.color.mvp_login_alert_text_color));
                            errorLbl.setVisibility(View.VISIBLE);
                        }

                        // Because isShowing is checked first, the second dismiss just below does
                        // nothing after this one.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        break;
                }

                if (progressDialog.isShowing())
                    progressDialog.dismiss();

            } catch (JSONException | NullPointerException jsonEx){
                jsonEx.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } else {
            // A null result is treated as a failure to reach the server and is reported in the
            // error label.
            errorLbl.setText("Can't connect to the server. Please try again");
            errorLbl.setBackgroundResource(R.drawable.mvp_login_error_alert);
            errorLbl.setTextColor(getResources()
                    .getColor(R.color.mvp_login_alert_text_color));
            errorLbl.setVisibility(View.VISIBLE);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    /**
     * Replaces the content of dashboard_content, and the "changePassword" back-stack entry lets
     * Back return to the profile.
     */
    @OnClick(R.id.mvp_profile_change_pwd)
    public void onChangePasswordClicked(){
        // open change password fragment
        ChangeFragment changeFragment = new ChangeFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.dashboard_content,changeFragment);
        fragmentTransaction.addToBackStack("changePassword");
        fragmentTransaction.commit();
    }

    @OnClick(R.id.mvp_profile_updateBtn)
    public void updateButtonClicked(){
        // change the name of the button to save and enable the email view
        // if status was edit profile

        if (btnUpdate.getText().toString().equalsIgnoreCase("edit profile")){

            // Edit mode enables the email field and the spinner, and puts the spinner in place of
            // the city text.
            btnUpdate.setText(getString(R.string.mvp_profile_save));
            mEmail.setAlpha(1.0f);
            mEmail.setEnabled(true);
            mCity.setAlpha(1.0f);
            mCity.setEnabled(true);
            mCity.setVisibility(View.VISIBLE);
            mCity2.setVisibility(View.GONE);

        } else if (btnUpdate.getText().toString().equalsIgnoreCase("save")){

            // Save mode locks the fields again and shows mCity2 with whatever text it currently
            // holds.
            btnUpdate.setText(getString(R.string.mvp_profile_edit));
            mEmail.setAlpha(0.9f);
            mEmail.setEnabled(false);
            mCity2.setAlpha(0.9f);
            mCity2.setEnabled(false);
            mCity2.setVisibility(View.VISIBLE);
            mCity.setVisibility(View.GONE);

            // compare original set email with edit email
            if ((!originalEmail.equals(mEmail.getText().toString())) ||
                    (!originalCity.equals(mCity2.getText().toString()))){
                try {

                    String bearerToken = session.getToken();

                    // Hides any earlier message before the new request starts.
                    if (errorLbl.getVisibility() == View.VISIBLE)
                        errorLbl.setVisibility(View.GONE);

                    progressDialog = new ProgressDialog(getActivity(),R.style.MyProgressDialogTheme);
                    progressDialog.setCancelable(false);
                    progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                    progressDialog.show();

                    // The body always carries msisdn, email and city, even when only one of them
                    // changed.
                    JSONObject profileUpdateObj = new JSONObject();
                    profileUpdateObj.put("msisdn",msisdn);
                    profileUpdateObj.put("email",mEmail.getText().toString());
                    profileUpdateObj.put("city",mCity2.getText().toString());

                    // The token from the session is passed with the "Bearer" scheme, and the reply
                    // reaches onResult under the tag updateMvpProfile.
                    new ApiRequestTask(this, getActivity(), true, "Bearer", profileUpdateObj, true,"updateMvpProfile", bearerToken)
                            .execute("POST", ApiUrls.BASE_URL+"updateMvpProfile");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                // When nothing changed, no request is made, and only the error label is hidden.
                errorLbl.setVisibility(View.GONE);
            }
        }
    }
}
