/*
 * Collects a new member's mobile number, names and password, checks them on the form, and hands a
 * JSON payload to TermsConditionFragment. newInstance stores batchData and flowType as arguments,
 * onCreate reads them back, and onCreateView binds views, loads the banner and, for the "batch"
 * flow, pre-fills the form. onResult handles mobile lookups tagged validateMobile, setting
 * mobileValid and re-enabling the register button. registerButtonClicked then adds up one score
 * per field and calls submitRegistration only when the total says the required checks passed.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ui.listeners.MobileNumberWatcher;
import app.callbacks.ResultCallback;
import app.network.ApiUrls;
import app.network.AppUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationFragment extends Fragment implements ResultCallback {
    @BindView (R.id.mvp_registration_mobile) public EditText mobileNum;
    @BindView (R.id.mvp_registration_lname) public EditText lname;
    @BindView (R.id.mvp_registration_fname) public EditText fname;
    @BindView (R.id.mvp_registration_mi) public EditText mName;
    @BindView(R.id.mvp_registration_pwd) public TextInputEditText pwd;
    @BindView(R.id.mvp_registration_confirm_password) public TextInputEditText confPwd;
    @BindView(R.id.reg_button_enter) public Button registerButtonEnter;
    @BindView(R.id.reg_partner_banner) public ImageView bannerImg;
    /**
     * Set only by onResult: true after a 302 mobile lookup, false after a 401 or any other status.
     * registerButtonClicked counts a ten-digit number as passing only while this is true.
     */
    public boolean mobileValid = false;

    /**
     * JSON text of an existing record, read from argument param1; it is parsed in onCreateView
     * only when flowType is "batch".
     */
    public String batchData;
    /**
     * Argument param2, which must be non-null because onCreateView and registerButtonClicked call
     * equals on it without a check.
     */
    public String flowType;

    /**
     * Prepended to the typed local number on submit, e.g. "9123456789" becomes "639123456789".
     */
    public String countryCode = "63";

    /**
     * Index order matters: registerButtonClicked and onResult address these labels as 0 mobile, 1
     * last name, 2 first name, 3 password, 4 confirm password.
     */
    @BindViews({ R.id.mvp_registration_error_mobile ,
            R.id.mvp_registration_error_lastname ,
            R.id.mvp_registration_error_firstname,
            R.id.mvp_registration_error_password,
            R.id.mvp_registration_error_confpassword})
    public List<TextView> tvErrors;

    public ViewGroup rootView;

    /**
     * Builds the payload with AppUtils.sha1 of the password rather than the typed text, then opens
     * TermsConditionFragment with it and the flow "registration". A JSONException only prints a
     * trace, and no navigation happens.
     */
    public final void submitRegistration(String mobile, String lastname,
                                    String firstName, String midName, String password) {
        try {
            JSONObject yourRegistration = new JSONObject();

            yourRegistration.put("mobile", mobile);

            yourRegistration.put("lastname", lastname);

            yourRegistration.put("firstname", firstName);

            yourRegistration.put("middlename", midName);

            yourRegistration.put("password", AppUtils.sha1(password));

            TermsConditionFragment terms = TermsConditionFragment.newInstance(yourRegistration.toString(),
                    "registration", "");

            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

            // Adding the transaction to the back stack lets Back return to this filled-in form
            // instead of leaving the screen.
            transaction.addToBackStack("_otp");
            transaction.replace(R.id.frame_content, terms);

            transaction.commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @OnClick (R.id.reg_login_back)
    public void backToLoginClicked() {
        // Pops only when an entry exists; with an empty back stack the click does nothing.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, and onCreateView's flowType check then throws,
        // so create this fragment through newInstance.
        if (getArguments() != null) {
            batchData = getArguments().getString("param1");
            flowType = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_registration, container, false);
        ButterKnife.bind(this, rootView);

        // "banner" holds the image name appended to ApiUrls.ANDROID_IMAGES_URL; when the key is
        // absent the URL is the base alone. The same placeholder shows while loading and if the
        // load fails.
        final SharedPreferences mSettings = getActivity().getSharedPreferences("mvp", Context.MODE_PRIVATE);
        mSettings.edit().apply();

        String image = mSettings.getString("banner", "");

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.mvp_card_placeholder)
                .error(R.mipmap.mvp_card_placeholder)
                .dontAnimate();

        RequestBuilder<Drawable> request = Glide.with(this)
                .load(ApiUrls.ANDROID_IMAGES_URL + image);
        request.apply(options);
        request.into(bannerImg);

        // All four values are read before any field is set, so a missing key throws JSONException
        // and leaves every field empty rather than partly filled.
        if (flowType.equals("batch")) {
            try {
                JSONObject batch = new JSONObject(batchData);
                String firstNameStr = batch.getString("firstName");
                String lNameStr = batch.getString("lastName");
                String midNameStr = batch.getString("middleName");
                // Drops the first two characters, matching the two-character countryCode that
                // registerButtonClicked adds back on submit.
                String mobileStr = batch.getString("mobile").substring(2);

                mobileNum.setText(mobileStr);
                fname.setText(firstNameStr);
                lname.setText(lNameStr);
                mName.setText(midNameStr);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Caps input at ten characters, the exact length registerButtonClicked requires.
        mobileNum.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });

        mobileNum.addTextChangedListener(new MobileNumberWatcher(this));

        return rootView;
    }

    /**
     * Ignores null results and every tag but validateMobile. Each of the three status branches
     * rewrites label 0 and mobileValid. The button is then made fully opaque and enabled, so the
     * next click is judged against the latest lookup.
     */
    @Override
    public void onResult(String reqTag, String result) {
        try {
            if (result != null) {
                JSONObject res = null;
                if (reqTag.equals("validateMobile")) {
                    res = new JSONObject(result);

                    int status = res.getInt("status");
                    // 302 marks the number as accepted: a green check tinted with SRC_IN is drawn
                    // at the field's end, and the error label is hidden. Names returned in the
                    // result are copied in, and an absent key gives an empty string.
                    if (status == 302) {
                        Drawable d = getResources().getDrawable(
                                R.drawable.ic_check_black_24dp);

                        d.setTint(getResources().getColor(
                                R.color.mvp_color_point_green));

                        d.setTintMode(PorterDuff.Mode.SRC_IN);

                        mobileNum.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);

                        String data = res.getString("result");
                        JSONObject obj = null;

                        if (data.contains("{}")) {
                            obj = new JSONObject(data);

                            String firstnameStr = "";
                            String middlenameStr = "";
                            String lastnameStr = "";

                            if (obj.has("firstName")) {
                                firstnameStr = obj.getString("firstName");
                            }
                            if (obj.has("middleName")) {
                                middlenameStr = obj.getString("middleName");
                            }
                            if (obj.has("lastName")) {
                                lastnameStr = obj.getString("lastName");
                            }

                            fname.setText(firstnameStr);
                            mName.setText(middlenameStr);
                            lname.setText(lastnameStr);
                        }

                        if (tvErrors.get(0).getVisibility() == View.VISIBLE) {
                            tvErrors.get(0).setVisibility(View.GONE);
                        }
                        mobileValid = true;
                    } else if (status == 401) {

                        res = new JSONObject(res.getString("error"));
                        String error = res.getString("main");

                        mobileNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        if (tvErrors.get(0).getVisibility() == View.GONE) {
                            tvErrors.get(0).setVisibility(View.VISIBLE);
                        }

                        tvErrors.get(0).setText(error);

                        mobileValid = false;
                    } else {
                        String message = res.getString("result");

                        mobileNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                        if (tvErrors.get(0).getVisibility() == View.GONE) {
                            tvErrors.get(0).setVisibility(View.VISIBLE);
                        }
                        tvErrors.get(0).setText(message);
                        mobileValid = false;
                    }

                    registerButtonEnter.setAlpha(1.0f);
                    registerButtonEnter.setEnabled(true);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();

            if (tvErrors.get(0).getVisibility() == View.GONE) {
                tvErrors.get(0).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scores each field +1 on failure and -1 on success. The mobile number also scores 0 when it
     * is ten digits but not yet confirmed by onResult. Across five fields the sum is -5 only when
     * everything passes, and -4 can only come from four passes plus an unconfirmed mobile. For
     * example, an unconfirmed ten-digit number with all other fields valid gives 0-1-1-1-1 = -4,
     * which submits only in the batch flow.
     */
    @OnClick (R.id.reg_button_enter)
    public void registerButtonClicked() {
        String mobile = mobileNum.getText().toString();
        String lastname = lname.getText().toString();
        String firstName = fname.getText().toString();
        String midName = mName.getText().toString();
        String password = pwd.getText().toString();
        String confirmPass = confPwd.getText().toString();

        String newMobile = countryCode + mobile;

        int validationCount = 0;

        // 0 is nothing, 1 increments count, -1 decrements count
        int mobileValidation = 0;

        // The mobile number must be non-empty, must not start with 0, must be exactly ten
        // characters, and must then be confirmed. For example, "0912345678" fails on the leading
        // zero and "912345678" fails on length.
        if (!mobile.equals("")) {
            try {
                if (mobile.charAt(0) == '0') {
                    mobileValidation = 1;
                    if (tvErrors.get(0).getVisibility() == View.GONE) {
                        tvErrors.get(0).setVisibility(View.VISIBLE);
                    }

                    tvErrors.get(0).setText("Please input a valid format");
                } else {
                    // A ten-digit number that onResult has not confirmed leaves the score at 0 and
                    // the label unchanged.
                    if (mobile.length() == 10) {
                        if (mobileValid) {
                            mobileValidation = -1;
                            tvErrors.get(0).setVisibility(View.GONE);
                        }
                    } else {
                        mobileValidation = 1;
                        if (tvErrors.get(0).getVisibility() == View.GONE) {
                            tvErrors.get(0).setVisibility(View.VISIBLE);
                        }

                        tvErrors.get(0).setText("Please input a valid number");
                    }
                }


            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } else {
            mobileValidation = 1;
            if (tvErrors.get(0).getVisibility() == View.GONE) {
                tvErrors.get(0).setVisibility(View.VISIBLE);
            }

            tvErrors.get(0).setText("Input a valid number");
        }

        validationCount += mobileValidation;

        int lastnameValidation = 0;

        // Two characters is the minimum for both name fields; the length test alone already
        // rejects an empty value.
        if (lastname.equals("") || lastname.length() < 2) {
            lastnameValidation = 1;
            Log.d("RegistrationFragment", "please input a valid last name");
            tvErrors.get(1).setVisibility(View.VISIBLE);
            tvErrors.get(1).setText("Please input a valid last name");
        } else {
            tvErrors.get(1).setVisibility(View.GONE);
            lastnameValidation = -1;
        }

        validationCount += lastnameValidation;

        int firstNameValidation = 0;

        if (firstName.equals("") || firstName.length() < 2) {
            firstNameValidation = 1;
            Log.d("RegistrationFragment", "please input a valid first name");
            tvErrors.get(2).setVisibility(View.VISIBLE);
            tvErrors.get(2).setText("Please input a valid first name");
        } else {
            tvErrors.get(2).setVisibility(View.GONE);
            firstNameValidation = -1;
        }

        validationCount += firstNameValidation;

        int passwordValidation = 0;

        // Needs at least eight characters and at least one uppercase letter, one lowercase letter
        // and one digit; special characters are counted only for the log line. For example,
        // "Passw0rd" has 1 upper, 6 lower and 1 digit and passes, while "password1" has no
        // uppercase and shows change_password_hint.
        if (password.equals("") || password.length() < 8) {
            passwordValidation = 1;
            Log.d("RegistrationFragment", "please input a valid password");
            tvErrors.get(3).setVisibility(View.VISIBLE);
            tvErrors.get(3).setText("Please input a valid password");
        } else {

            String regex = "[!@#$%&*()_+=|<>?{}\\[\\]~-]";

            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(password);

            int numOfUpper = 0;
            int numOfLower = 0;
            int numOfNumeric = 0;
            int numOfSpecial = 0;

            for (int i = 0; i < password.length(); i++)
            {
                char ch = password.charAt(i);
                if (Character.isUpperCase(ch))
                {
                    numOfUpper++;
                } else if (Character.isLowerCase(ch))
                {
                    numOfLower++;
                } else if (Character.isDigit(ch))
                {
                    numOfNumeric++;
                }
                else if (matcher.find()) {
                    numOfSpecial++;
                }
            }

            String validPass = "";

            if (numOfUpper > 0 &&
                    numOfLower > 0 &&
                    numOfNumeric > 0) {
                validPass = String.format("the password has %s uppercase " + "and %s lowercase " +
                        "and %s special character", numOfUpper, numOfLower,
                        numOfSpecial);

                tvErrors.get(3).setVisibility(View.GONE);
                passwordValidation = -1;
            } else {
                tvErrors.get(3).setVisibility(View.VISIBLE);
                tvErrors.get(3).setText(R.string.change_password_hint);
                passwordValidation =  1;
            }

            Log.e("RegistrationFragment", validPass);
        }

        validationCount += passwordValidation;

        int confirmPassValidation = 0;

        // Compared even when the password failed, so an empty pair matches and scores -1 here
        // while the password check scores +1.
        if (!confirmPass.equals(password)) {
            confirmPassValidation = 1;
            tvErrors.get(4).setVisibility(View.VISIBLE);
            tvErrors.get(4).setText("Password did not match");
        } else {
            tvErrors.get(4).setVisibility(View.GONE);
            confirmPassValidation = -1;
        }

        validationCount += confirmPassValidation;

        Log.e("RegistrationFragment", "validation count: " + validationCount);
        // && binds tighter than ||, so this reads: all five passed, or the sum is -4 in the batch
        // flow.
        if (validationCount == -5 ||
                validationCount == -4 && flowType.equals("batch")) {
            submitRegistration(newMobile, lastname, firstName, midName, password);
        }
    }

    /**
     * param1 becomes batchData and param2 becomes flowType when onCreate runs.
     */
    public static RegistrationFragment newInstance(String param1, String param2) {
        RegistrationFragment fragment = new RegistrationFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);

        return fragment;
    }
}
