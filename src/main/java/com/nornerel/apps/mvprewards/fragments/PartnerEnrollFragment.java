/*
 * Shows a partner-enrollment screen inside a host activity: either a full-page image carousel
 * alone, or a form with a half-page carousel, profile fields, an account-type spinner and input
 * fields built from the chosen type's JSON field list. Slide images, cities, partner terms, the
 * subscriber profile and the auth token come from SessionPrefs, while the account types, partner
 * key and full-page flag come from the arguments read in onCreate. Selecting an account type
 * rebuilds the dynamic fields and the min/max length lists, which buttonContinueClicked checks per
 * partner before posting the built JSON through ApiRequestTask. onResult parses the reply, saves
 * the entered profile details, and then either opens an OTP dialog or passes the partner to the
 * host listener.
 */
package com.nornerel.apps.mvprewards.fragments;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.vicmikhailau.maskededittext.MaskedEditText;

import app.adapters.PartnerAccountTypeAdapter;
import app.callbacks.ResultCallback;
import app.dialogs.VerifyOtpDialog;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;
import app.ui.listeners.CitySpinnerEditorListener;
import app.ui.listeners.ConsentCheckListener;
import app.ui.listeners.ConsentPolicyToggleListener;
import app.ui.listeners.ConsentToggleListener;
import app.ui.listeners.KeyboardHideEditorListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerEnrollFragment extends Fragment implements ResultCallback {
    public static final int DEFAULT_INDEX = 0;

    public ViewGroup rootView;
    @BindView(R.id.mvp_partner_enroll_birthdate)
    public MaskedEditText birthDate;
    @BindView(R.id.consent_box)
    public CheckBox cboConsent;
    @BindView(R.id.mvp_partner_enroll_city)
    public EditText city;
    @BindView(R.id.mvp_partner_enroll_account_type_spinner)
    public Spinner accountType;
    @BindView(R.id.mvp_partner_enroll_spinner)
    public Spinner citySpinner;
    @BindView(R.id.consent_text)
    public CustomTextView tvConsent;
    @BindView(R.id.mvp_partner_enroll_error_label)
    public CustomTextView errorLabel;
    @BindView(R.id.mvp_partner_enroll_btn_continue)
    public Button btnContinue;
    @BindView(R.id.mvp_partner_enroll_dynamic_field)
    public LinearLayout dynamicViews;
    @BindView(R.id.mvp_partner_enroll_details_ll)
    public LinearLayout detailsView;
    @BindView(R.id.mvp_partner_enroll_main_ll)
    public LinearLayout mainLl;
    @BindView(R.id.mvp_enroll_partner_carousel)
    public CarouselView carouselView;
    @BindView(R.id.mvp_partner_enroll_fullpage)
    public CarouselView fullPageView;
    @BindView(R.id.mvp_partner_enroll_email_address)
    public EditText emailAddress;
    @BindView(R.id.consent_box_layout)
    public RelativeLayout consent_layout;

    /**
     * Built in onCreateView from accountTypesJson, in the same order as the spinner adapter, so a
     * spinner position indexes straight into this list.
     */
    public ArrayList<AccountType> accountTypes;
    public ApiRequestTask enrollTask;
    /**
     * JSON array text from the "accountTypes" argument; each element must carry id, partner_id,
     * value, name, type and fields, or parsing stops at the first element that lacks one.
     */
    public String accountTypesJson;

    public String partner;
    public String terms;
    public String msisdn;
    /**
     * Compared with "1" in onCreateView, so it must be set through the "fullpage" argument before
     * the view is created; a null value throws there.
     */
    public String fullPageFlag;
    /**
     * Set only in the form branch of onCreateView by casting the host activity, so the host must
     * implement VerifyOtpDialog.OtpListener or the cast throws ClassCastException.
     */
    public VerifyOtpDialog.OtpListener hostListener;
    public ProgressDialog progressDialog;
    /**
     * Filled per selected account type by AccountTypeSelectedListener and read by index in
     * buttonContinueClicked; both lists always grow together, so the same index gives a field's
     * min and max.
     */
    public ArrayList<Integer> maxLengths = new ArrayList<>(),
            minLengths = new ArrayList<>();

    public SessionPrefs session;
    /**
     * firstTime is sent as 1 or 0 in the enroll JSON; onCreateView sets it to true when the
     * profile lacks an email, city or birth date, and to false otherwise.
     */
    public boolean firstTime = true, defaultFlag = false;
    /**
     * Maps each dynamic EditText's tag (the field name) to its text; rebuilt on Continue only when
     * dynamic fields exist, so with none it keeps its previous value, which starts as null.
     */
    public HashMap<String, String> fieldValues = null;
    public String firstName;
    public String middleName;
    public String lastName;
    public String email;
    public String cityName;
    public String birthDateText;
    public String mobileNumber;
    public ArrayList<String> cityList;


    /**
     * Page images for the full-page carousel; the slide list is parsed again from the session on
     * each call, so the position must still be inside the list whose size set the page count.
     */
    public ImageListener fullPageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ArrayList<String> mobiles = getSlideMobiles("full");

            // Each entry from getSlideMobiles is a path under the sliders folder of the image
            // host, e.g. "a.png" gives IMAGES_URL + "sliders/a.png".
            String url = ApiUrls.IMAGES_URL + "sliders/" + mobiles.get(position);

            Glide.with(getActivity()).load(url).into(imageView);
        }
    };

    // Strips single and double quotes from the typed text.
    public InputFilter quoteFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Keeps every character except ' and ", so typing O'Neil leaves ONeil in the field.
            StringBuilder filtered = new StringBuilder(end - start);
            boolean keepOriginal = true;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (!(c == '\'' || c == '"')) {
                    filtered.append(c);
                } else {
                    keepOriginal = false;
                }
            }

            // If we made no changes return null or match the input.
            if (keepOriginal) {
                return null;
            } else {
                if (source instanceof Spanned) {
                    SpannableString spannableString = new SpannableString(filtered);
                    TextUtils.copySpansFrom((Spanned) source, start, filtered.length(), null,
                            spannableString, 0);
                    return spannableString;
                } else {
                    return filtered;
                }
            }
        }
    };
    /**
     * Page images for the half-page carousel; unlike the full-page listener it shows the
     * placeholder while loading and also when the load fails.
     */
    public ImageListener halfPageListener = new ImageListener() {
        @Override
        public void setImageForPosition(int position, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            ArrayList<String> mobiles = getSlideMobiles("half");


            String url = ApiUrls.IMAGES_URL + "sliders/" + mobiles.get(position);

            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.mvp_placeholder)
                    .error(R.mipmap.mvp_placeholder)
                    .dontAnimate();

            // apply and into are called on the same builder, so the options set above apply to
            // this load.
            RequestBuilder<Drawable> m = Glide.with(getActivity()).load(url);

            m.apply(options);
            m.into(imageView);
        }
    };

    /**
     * Uppercases the whole string but keeps only its first character, e.g. "account" becomes
     * "Account"; an empty string throws StringIndexOutOfBoundsException at charAt(0).
     */
    public static String capitalize(String str) {
        return str.toUpperCase().charAt(0) + str.substring(1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the account types JSON, partner and full-page flag out of the arguments when
        // they are set. The enrolledAccounts value is read but not kept.
        if (getArguments() != null) {
            accountTypesJson = getArguments().getString("accountTypes");
            getArguments().getString("enrolledAccounts");
            partner = getArguments().getString("partner");
            fullPageFlag = getArguments().getString("fullpage");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the progress dialog and cancels any pending enroll request, so a dialog opened
        // in buttonContinueClicked doesn't outlive the view.
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        if (enrollTask != null)
            enrollTask.cancel(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Created before any slide lookup, because getSlideMobiles reads the sliders from this
        // session.
        session = new SessionPrefs(getActivity());
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_partner_enroll, container, false);
        ButterKnife.bind(this, rootView);

        // The full-page branch sets up only the full carousel; the form, account types, terms and
        // hostListener are left unset in that mode.
        if (fullPageFlag.equals("1")) {
            fullPageView.setPageCount(getSlideMobiles("full").size());
            fullPageView.setImageListener(fullPageListener);
            fullPageView.setVisibility(View.VISIBLE);
        } else {
            mainLl.setVisibility(View.VISIBLE);
            carouselView.setPageCount(getSlideMobiles("half").size());
            carouselView.setImageListener(halfPageListener);
            try {
                // Every profile key read below must exist; getString throws for a missing one, and
                // the catch then skips the account-type spinner setup too.
                JSONObject userJson = new JSONObject(session.getSubscriberDetail());
                firstName = userJson.getString("firstName");
                middleName = userJson.getString("middleName");
                lastName = userJson.getString("lastName");
                msisdn = userJson.getString("msisdn");
                email = userJson.getString("MAIL");
                cityName = userJson.getString("city");
                birthDateText = userJson.getString("birthdate");
                mobileNumber = userJson.getString("mvpLogin");

                // An empty email, city or birth date keeps the details section visible with the
                // city spinner, so the user can fill in what is missing.
                if (email.equals("") || cityName.equals("") || birthDateText.equals("")) {
                    setupCitySpinner();
                    firstTime = true;
                    emailAddress.setText(email);
                    // Selects the spinner entry equal to the stored city; with no match the
                    // selection stays at index 0, the empty entry, and the city field gets "".
                    for (int i = 0; i < citySpinner.getCount(); i++) {
                        if (citySpinner.getItemAtPosition(i).equals(cityName)) {
                            citySpinner.setSelection(i);
                            break;
                        }
                    }
                    city.setText(String.valueOf(citySpinner.getSelectedItem()));
                } else {
                    // Profile is complete, so the details section is hidden and the stored values
                    // go straight into the fields that the request reads.
                    firstTime = false;
                    detailsView.setVisibility(View.GONE);
                    emailAddress.setText(email);
                    city.setText(cityName);
                }
                birthDate.setText(birthDateText);


                // Each element becomes an AccountType; an empty array leaves the spinner with no
                // adapter, so Continue returns early on INVALID_POSITION.
                JSONArray accountTypeJsonList = new JSONArray(accountTypesJson);
                accountTypes = new ArrayList<>();
                if (accountTypeJsonList.length() > 0) {
                    for (int i = 0; i < accountTypeJsonList.length(); i++) {
                        JSONObject j = accountTypeJsonList.getJSONObject(i);
                        String id = j.getString("id");
                        String partnerId = j.getString("partner_id");
                        String value = j.getString("value");
                        String name = j.getString("name");
                        String type = j.getString("type");
                        String fields = j.getString("fields");

                        accountTypes.add(new AccountType(id, partnerId, value, name, type, fields));
                    }

                    // Setting an adapter makes the spinner select position 0 on layout, which
                    // calls AccountTypeSelectedListener and builds the first type's fields.
                    accountType.setAdapter(new PartnerAccountTypeAdapter(accountTypes, getActivity()));
                    accountType.setOnItemSelectedListener(new AccountTypeSelectedListener());

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hostListener = (VerifyOtpDialog.OtpListener) getActivity();
            birthDate.setOnEditorActionListener(new CitySpinnerEditorListener(PartnerEnrollFragment.this));

            // Looks up this partner's terms text, which the consent branches of
            // AccountTypeSelectedListener display.
            String partnersJsonString = session.getPartners();
            try {
                JSONArray partners = new JSONArray(partnersJsonString);
                if (partners.length() > 0) {
                    for (int i = 0; i < partners.length(); i++) {
                        JSONObject p = partners.getJSONObject(i);
                        String key = p.getString("partner");
                        // Case-insensitive match with the first matching entry winning; when no
                        // entry matches, terms stays null.
                        if (partner.equalsIgnoreCase(key)) {
                            terms = p.getString("terms");
                            break;
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }


    @Override
    public void onResult(String key, String message) {

        try {
            if (message != null) {
                // Only the "enrollPartner" key is handled, the key that buttonContinueClicked
                // passes to ApiRequestTask.
                switch (key) {
                    case "enrollPartner":
                        JSONObject js = new JSONObject(message);

                        int status = js.getInt("status");
                        boolean success = js.getBoolean("success");
                        // On failure, "error" holds a JSON object as text; each value goes on its
                        // own line, e.g. {"email":"Invalid"} gives "\nInvalid\n".
                        if (!success) {
                            String error = js.getString("error");
                            JSONObject errObj = new JSONObject(error);
                            Iterator<String> iter = errObj.keys();
                            StringBuilder sb = new StringBuilder();
                            sb.append("\n");
                            while (iter.hasNext()) {
                                String errorKey = iter.next();
                                String msg = errObj.getString(errorKey);
                                sb.append(String.format("%s", msg));
                                sb.append("\n");
                            }
                            errorLabel.setText(sb);

                            errorLabel.setVisibility(View.VISIBLE);
                        } else {
                            // This local partner comes from the reply and shadows the field; the
                            // condition below tests the field, while the dialog and host receive
                            // the reply's value.
                            String result = js.getString("result");
                            String partner = js.getString("partner");

                            // Saves the email, city and birth date the user just sent into the
                            // stored profile, so onCreateView finds them complete the next time.
                            JSONObject userJsonObj = new JSONObject(session.getSubscriberDetail());
                            userJsonObj.put("MAIL", emailAddress.getText().toString());
                            userJsonObj.put("city", city.getText().toString());
                            userJsonObj.put("birthdate", birthDate.getText().toString());

                            session.setSubscriberDetail(userJsonObj.toString());
                            session.editor.apply();

                            // For these four partner keys, "result" is a JSON object as text
                            // carrying the OTP details; the other partners go straight to the
                            // host.
                            if (this.partner.equals("smart") || this.partner.equals("tnt") || this.partner.equals("sun") || this.partner.equals("smartretailer")) {
                                JSONObject resultJson = new JSONObject(result);
                                String otpTest = resultJson.getString("otpTest");
                                String otp = resultJson.getString("otp");
                                String otpMessage = resultJson.getString("message");
                                String msisdn = resultJson.getString("msisdn");
                                // The "verifyEnroll" value and the "enrollValidateOtp" tag
                                // identify this dialog as the enrollment OTP step.
                                VerifyOtpDialog.newInstance(otp, otpMessage, msisdn, partner, "verifyEnroll").show(getChildFragmentManager(), "enrollValidateOtp");
                            } else {
                                hostListener.openEnrolledPartner(partner);
                            }
                        }
                        // progressDialog was created in buttonContinueClicked before the request
                        // started, so it is set by the time a reply arrives here.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        break;
                }
            } else {
                // A null message is reported as a server error and closes the progress dialog.
                errorLabel.setText("500 Internal Server Error");
                errorLabel.setVisibility(View.VISIBLE);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

        } catch (NullPointerException | JSONException e) {
            // Parse failures and missing views are shown to the user as the exception message in
            // the error label.
            e.printStackTrace();
            errorLabel.setText(e.getMessage());
            errorLabel.setVisibility(View.VISIBLE);
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final String getMsisdn() {
        return msisdn;
    }

    /**
     * Returns the "mobile" image names from the half or full slide list of the entry whose name
     * equals the partner key exactly (case-sensitive), or an empty list when the sliders are
     * empty, contain no match or fail to parse.
     */
    public final ArrayList<String> getSlideMobiles(String flag) {
        String slider = session.getSliders();
        ArrayList<String> mobiles = new ArrayList<>();

        try {
            // isEmpty throws if the stored sliders are null; only an empty string short-circuits
            // to the empty list.
            if (!slider.isEmpty()) {
                JSONObject sliderJson = new JSONObject(slider);
                if (sliderJson.has("slides_partner")) {

                    // getString on an array value returns its JSON text, which is then parsed as
                    // an array again.
                    String slides_partner = sliderJson.getString("slides_partner");

                    JSONArray slidesPartnerJsonArray = new JSONArray(slides_partner);

                    if (slidesPartnerJsonArray.length() > 0) {
                        for (int i = 0; i < slidesPartnerJsonArray.length(); i++) {
                            JSONObject spj = slidesPartnerJsonArray.getJSONObject(i);

                            // Every entry must have id, name, half and full even when it is not
                            // the match; a missing key throws, and the catch returns the images
                            // gathered so far.
                            String id = spj.getString("id");
                            String name = spj.getString("name");
                            String half = spj.getString("half");
                            String full = spj.getString("full");

                            if (flag.equals("half")) {
                                if (partner.equals(name)) {
                                    JSONArray halfPartnerJsonArray = new JSONArray(half);
                                    if (halfPartnerJsonArray.length() > 0) {
                                        for (int j = 0; j < halfPartnerJsonArray.length(); j++) {
                                            JSONObject hpjArray = halfPartnerJsonArray.getJSONObject(j);

                                            String m = hpjArray.getString("mobile");
                                            mobiles.add(m);
                                        }
                                    }
                                    // Stops at the first entry named after the partner, so later
                                    // entries with the same name are ignored.
                                    break;
                                }

                            } else if (flag.equals("full")) {
                                if (partner.equals(name)) {
                                    JSONArray fullPartnerJsonArray = new JSONArray(full);
                                    if (fullPartnerJsonArray.length() > 0) {
                                        for (int j = 0; j < fullPartnerJsonArray.length(); j++) {
                                            JSONObject fpjArray = fullPartnerJsonArray.getJSONObject(j);

                                            String m = fpjArray.getString("mobile");
                                            mobiles.add(m);
                                        }
                                    }
                                    break;
                                }
                            }

                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mobiles;
    }

    @OnClick(R.id.mvp_partner_enroll_btn_continue)
    public void buttonContinueClicked() {
        try {

            // With no account types loaded the spinner has no selection and Continue does nothing.
            int position = accountType.getSelectedItemPosition();
            if (position == Spinner.INVALID_POSITION) {
                return;
            }

            // Logs the raw birth date and rejects an empty one before the date is split.
            String birthDate = Objects.requireNonNull(this.birthDate.getText()).toString();
            Log.e("PartnerEnrollFragment", birthDate);
            if (birthDate.equals("")) {
                errorLabel.setText("Please match the requested date format (YYYY-mm-dd) and try again.");
                errorLabel.setVisibility(View.VISIBLE);
                return;
            }
            // Expects year-month-day split by dashes; with fewer than three parts date[2] throws
            // ArrayIndexOutOfBoundsException, which the catch at the end only logs.
            String[] date = birthDate.split("-");
            Calendar c = Calendar.getInstance();
            int yearMax = c.get(Calendar.YEAR);
            int year = Integer.parseInt(date[0]);
            int month = Integer.parseInt(date[1]);
            int day = Integer.parseInt(date[2]);
            // Only upper bounds are checked: "2024-13-01" fails on month 13, while "1990-02-31" or
            // a zero day passes. Any year after the current one fails.
            if (year > yearMax || month > 12 || day > 31) {
                errorLabel.setText("Please match the requested date format (YYYY-mm-dd) and try again.");
                errorLabel.setVisibility(View.VISIBLE);
                return;
            }

            // Collects only EditText children; the label and tip views between them are skipped,
            // and each value is keyed by the field name set as its tag.
            if (dynamicViews.getChildCount() > 0) {
                fieldValues = new HashMap<>();
                for (int i = 0; i < dynamicViews.getChildCount(); i++) {
                    if (dynamicViews.getChildAt(i) instanceof EditText) {
                        fieldValues.put(dynamicViews.getChildAt(i).getTag().toString(), ((EditText) dynamicViews.getChildAt(i)).getText().toString());
                    }
                }
            }

            // Hides any earlier error before the partner checks, so a request that passes every
            // check starts with no error shown.
            if (errorLabel.getVisibility() == View.VISIBLE) {
                errorLabel.setVisibility(View.GONE);
            }

            // The lookups below need fieldValues to be set, which happens only when the selected
            // type produced fields.
            if (this.partner.equals("smart") || this.partner.equals("sun") || this.partner.equals("pldt") || this.partner.equals("tnt")) {

                if (fieldValues.get("account_number") != null) {
                    String acc_num = fieldValues.get("account_number");
                    // The account number must be exactly 10 characters, while the message shows
                    // maxLengths.get(0), the first registered max.
                    if (acc_num.equals("") || acc_num.length() < 10 || acc_num.length() > 10) {
                        errorLabel.setText(String.format("Please enter the %s-digit account number as it appears on your bill.", maxLengths.get(0)));
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                if (fieldValues.get("landline_number") != null) {
                    String lanlineNum = fieldValues.get("landline_number");
                    Log.e("PartnerEnrollFragment", "min: " + minLengths.get(minLengths.size() - 1));
                    // Uses the last entry of the length lists: the landline is registered after
                    // the account number, or alone when the type has no account number.
                    if (lanlineNum.length() < minLengths.get(minLengths.size() - 1) || lanlineNum.length() > maxLengths.get(maxLengths.size() - 1)) {
                        session.getNewLandline();
                        errorLabel.setText(R.string.landline_srn_validation);
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                if (fieldValues.get("mobile_number") != null) {
                    String mobileNum = fieldValues.get("mobile_number");

                    Log.e("PartnerEnrollFragment", mobileNum);

                    if (mobileNum.equals("")) {
                        errorLabel.setText(R.string.mobile_validation);
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                    // A "09" number must be 11 characters, e.g. "09171234567"; a "63" number must
                    // be 12, e.g. "639171234567"; any other prefix is rejected.
                    if (mobileNum.startsWith("09")) {
                        if (mobileNum.length() < 11 || mobileNum.length() > 11) {
                            errorLabel.setText(R.string.mobile_validation);
                            errorLabel.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else if (mobileNum.startsWith("63")) {
                        if (mobileNum.length() < 12 || mobileNum.length() > 12) {
                            errorLabel.setText(R.string.mobile_validation);
                            errorLabel.setVisibility(View.VISIBLE);
                            return;
                        }
                    } else {
                        errorLabel.setText(R.string.mobile_validation);
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }

            }

            // For this partner the account number must fall between the first registered min and
            // max, and fullname needs at least 3 characters and no quotes.
            if (this.partner.equalsIgnoreCase("maynilad")) {

                Log.e("PartnerEnrollFragment", "min: " + minLengths.get(minLengths.size() - 1));

                if (fieldValues.get("account_number") != null) {
                    String acc_num = fieldValues.get("account_number");

                    if (acc_num.equals("") || acc_num.length() < minLengths.get(0) || acc_num.length() > maxLengths.get(0)) {
                        errorLabel.setText(String.format("Please match the required format.\nPlease enter the %s-digit account number as it appears on your bill", maxLengths.get(0)));
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                if (fieldValues.get("fullname") != null) {
                    String fullname = fieldValues.get("fullname");

                    // quoteFilter already strips quotes as they are typed, so this check also
                    // covers text that reaches the field in other ways.
                    if (fullname.contains("\"") || fullname.contains("'")) {
                        errorLabel.setText("Please input the exact name as it appears on your bill.");
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    } else if (fullname.equals("") || fullname.length() < 3) {
                        errorLabel.setText("Please input the exact name as it appears on your bill.");
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            // Length range again comes from index 0, the account-number field registered first for
            // this partner.
            if (this.partner.equalsIgnoreCase("easytrip")) {
                if (fieldValues.get("account_number") != null) {
                    String acc_num = fieldValues.get("account_number");

                    if (acc_num.equals("") || acc_num.length() < minLengths.get(0) || acc_num.length() > maxLengths.get(0)) {
                        errorLabel.setText(String.format("Please enter the %s-digit EasyTrip account number.", maxLengths.get(0)));
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            // This partner's account number only has to be non-empty; no length rule is applied.
            if (this.partner.equalsIgnoreCase("cignal")) {

                if (fieldValues.get("account_number") != null) {
                    String acc_num = fieldValues.get("account_number");
                    if (acc_num.equals("")) {
                        errorLabel.setText("Please input your account number.");
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            // The mobile field is capped at 12 characters, so this check in effect needs exactly
            // 12.
            if (this.partner.equalsIgnoreCase("smartretailer")) {
                if (fieldValues.get("mobile_number") != null) {
                    String mobilenum = fieldValues.get("mobile_number");
                    if (mobilenum.equals("") || mobilenum.length() < 12) {
                        errorLabel.setText(R.string.mobile_validation);
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            // Only a minimum length from index 0 is enforced here; the field's LengthFilter caps
            // the maximum.
            if (this.partner.equalsIgnoreCase("meralco")) {
                if (fieldValues.get("account_number") != null) {
                    String acc_num = fieldValues.get("account_number");
                    if (acc_num.equals("") || acc_num.length() < minLengths.get(0)) {
                        errorLabel.setText("Please enter the 12-digit account number");
                        errorLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                }
            }

            // Profile names and the sponsor MSISDN come from the profile read in onCreateView;
            // email, birth date and city come from the visible fields, including any the user
            // edited.
            String partner = this.partner;
            String sponsor_msisdn = getMsisdn();
            String account_type = accountTypes.get(position).getId();
            String firstname = getFirstName();
            String middlename = getMiddleName();
            String lastname = getLastName();
            String email = emailAddress.getText().toString();
            String birthDateNew = this.birthDate.getText().toString();
            String city = this.city.getText().toString();

            JSONObject object = buildEnrollJson(partner, sponsor_msisdn, account_type,
                    firstname, lastname, middlename,
                    email, birthDateNew, city);

            // Created before the request starts so onResult can dismiss it; being cancelable, the
            // user can close it while the request keeps running.
            progressDialog = new ProgressDialog(getActivity(), R.style.MyProgressDialogTheme);
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
            progressDialog.show();

            String token = session.getToken();

            // The "enrollPartner" key matches the case that onResult handles, and the token from
            // the session is sent with the "Bearer" scheme.
            enrollTask = new ApiRequestTask(PartnerEnrollFragment.this, getActivity(), true, "Bearer",
                    object, true, "enrollPartner", token);

            enrollTask.execute("POST", ApiUrls.BASE_URL + "enrollPartnerAccount");


        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            // Null views or fields and a short date end here with only a stack trace; no error
            // label is shown for them.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the dynamic form for the chosen account type: each element of its fields JSON gives
     * a label, an EditText tagged with the field name, and a tip line, plus length limits and
     * partner-specific hints and consent UI.
     */
    public class AccountTypeSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            LinearLayout.LayoutParams l_text, l_edit;
            int margin_layout_params_size = 0;
            int edittext_size;
            int padding_layout_params_size = 0;

            // Clears the fields and lengths of the previous account type before building the new
            // ones.
            dynamicViews.removeAllViews();
            minLengths.clear();
            maxLengths.clear();
            String fieldsJsonString = accountTypes.get(position).fields;
            try {

                String fieldString = accountTypes.get(position).fields;
                // Margins of 20dp, field height of 40dp and padding of 10dp, converted to pixels
                // for this display.
                margin_layout_params_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        getResources().getDisplayMetrics());
                edittext_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                        getResources().getDisplayMetrics());

                padding_layout_params_size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        getResources().getDisplayMetrics());

                l_text = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                l_text.setMargins(margin_layout_params_size, 0, margin_layout_params_size, 0);


                l_edit = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        edittext_size);

                l_edit.setMargins(margin_layout_params_size, 0, margin_layout_params_size, 0);


                JSONArray array = new JSONArray(fieldString);


                if (array.length() > 0) {

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject j = array.getJSONObject(i);

                        // The field name becomes the EditText tag and so the key in fieldValues,
                        // e.g. "account_number".
                        String name = j.getString("name");

                        String[] words = name.split("_");

                        String labelStr = null;
                        // Without a label, the first two underscore-separated words are
                        // capitalized, e.g. "mobile_number" gives "Mobile Number"; later words are
                        // dropped.
                        if (j.isNull("label")) {
                            labelStr = capitalize(words[0]) + " " + capitalize(words[1]);
                        } else {
                            labelStr = j.getString("label");
                        }

                        // A missing or null min or max stays 0 and is still appended when a branch
                        // registers lengths.
                        int max = 0, min = 0;

                        if (!j.isNull("max")) {
                            max = j.getInt("max");
                        }

                        if (!j.isNull("min")) {
                            min = j.getInt("min");
                        }

                        CustomTextView label_text = new CustomTextView(getActivity());
                        label_text.setText(labelStr);
                        label_text.setLayoutParams(l_text);
                        label_text.setTypeface(Typeface.DEFAULT_BOLD);
                        label_text.setTextColor(getResources().getColor(android.R.color.black));
                        label_text.setPadding(0, padding_layout_params_size, 0, padding_layout_params_size);

                        final CustomTextView tip_text = new CustomTextView(getActivity());
                        tip_text.setTextColor(getResources().getColor(android.R.color.black));
                        tip_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        tip_text.setLayoutParams(l_text);
                        final EditText field = new EditText(getActivity());

                        // For these four partner keys, only the account-number and landline fields
                        // register lengths, in field order; other fields add nothing.
                        switch (partner) {
                            case "tnt":
                            case "smart":
                            case "sun":
                            case "pldt":
                                if (name.contains("account_number")) {
                                    field.setHint(String.format("Enter the %s digit account number", max));
                                    // minLengths and maxLengths are appended to in field order and
                                    // cleared when another account type is selected. Index 0 and 1
                                    // therefore refer to the type's first and second fields
                                    // registered. buttonContinueClicked relies on that order:
                                    // index 0 is the account number and the last is the landline.
                                    minLengths.add(min);
                                    maxLengths.add(max);

                                } else if (name.contains("landline")) {
                                    session.prefs.getInt("newLandline", 0);

                                    tip_text.setText("For (02) code, ADD \"8\"  followed by the 7-digit landline number. (ex.028XXXXXXX)");
                                    minLengths.add(min);
                                    maxLengths.add(max);

                                }
                                break;
                        }

                        // A second switch on the same key; "tnt" also appears here and does
                        // nothing more, so its lengths come only from the first switch.
                        switch (partner) {
                            case "easytrip":
                                if (name.contains("account_number")) {
                                    minLengths.add(min);
                                    maxLengths.add(max);
                                    field.setHint("Enter the 12-digit account number");
                                    field.setOnEditorActionListener(new KeyboardHideEditorListener(PartnerEnrollFragment.this));
                                } else if (name.contains("last_name")) {
                                    field.setText(lastName);
                                    field.setAlpha(0.5F);
                                    field.setEnabled(false);
                                }
                                break;
                            // Registers lengths for every field of this partner, whatever the
                            // field name.
                            case "cignal":
                                minLengths.add(min);
                                maxLengths.add(max);
                                field.setHint("Enter your Cignal account number");
                                break;
                            // Every field of this partner registers lengths and reruns the consent
                            // setup below, so the consent text and disabled button are applied
                            // once per field.
                            case "maynilad":
                                if (name.contains("account_number")) {
                                    tip_text.setText("Commercial accounts are not eligible for enrollment");
                                }
                                minLengths.add(min);
                                maxLengths.add(max);
                                consent_layout.setVisibility(View.VISIBLE);
                                field.setHint("Enter the 8-digit Account Number");

                                // Terms over 120 characters are cut for display, e.g. 300
                                // characters become the first 120 plus "...\n\n(Tap to Expand)";
                                // the shortened text is also what the toggle listener gets.
                                String consent = terms;
                                // terms is null when no partner entry matched in onCreateView;
                                // length() then throws, and the catch below stops the field
                                // building.
                                if (terms.length() > 120) {
                                    int start = 0;
                                    int end = 120;
                                    consent = terms.substring(start, end);
                                    consent = consent.concat("...\n\n").concat("(Tap to Expand)");
                                }
                                // FROM_HTML_MODE_COMPACT is only available from API 24; older
                                // devices use the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tvConsent.setText(Html.fromHtml(consent, Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    tvConsent.setText(Html.fromHtml(consent));
                                }
                                tvConsent.setOnClickListener(new ConsentToggleListener(PartnerEnrollFragment.this, consent));
                                // Continue is disabled and dimmed to 0.3 alpha; the check listener
                                // attached on the next line is the one set on the consent box
                                // here.
                                btnContinue.setEnabled(false);
                                btnContinue.setAlpha(0.3F);
                                cboConsent.setOnCheckedChangeListener(new ConsentCheckListener(PartnerEnrollFragment.this));
                                break;
                            case "tnt":
                                break;
                            case "smartretailer":
                                minLengths.add(min);
                                maxLengths.add(max);
                                break;
                            case "meralco":
                                minLengths.add(min);
                                maxLengths.add(max);

                                field.setHint("Enter the 12-digit Account Number");
                                consent_layout.setVisibility(View.VISIBLE);

                                // Shows only the partner's string resource first; the toggle
                                // listener gets that text and the full version with the terms
                                // appended after two line breaks.
                                String meralco = getResources().getString(R.string.meralco);

                                String fullConsent = meralco
                                        + "<br><br>"
                                        + terms;

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tvConsent.setText(Html.fromHtml(meralco, Html.FROM_HTML_MODE_COMPACT));
                                } else {
                                    tvConsent.setText(Html.fromHtml(meralco));
                                }
                                tvConsent.setOnClickListener(new ConsentPolicyToggleListener(PartnerEnrollFragment.this, fullConsent, meralco));
                                btnContinue.setEnabled(false);
                                btnContinue.setAlpha(0.3F);
                                cboConsent.setOnCheckedChangeListener(new ConsentCheckListener(PartnerEnrollFragment.this));
                                break;
                        }

                        // Each field gets a type-specific length cap; landline and account-number
                        // fields use the JSON max, and mobile is fixed at 12.
                        if (name.contains("landline")) {
                            field.setHint("Enter Area Code + Landline/SRN");
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(max);
                            field.setFilters(FilterArray);
                        } else if (name.contains("mobile")) {
                            field.setHint("639XXXXXXXXX");
                            // Pre-fills "63" so the number starts with the prefix that
                            // buttonContinueClicked accepts at 12 characters.
                            field.setText("63");
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(12);
                            field.setFilters(FilterArray);
                        } else if (name.contains("account_number")) {
                            InputFilter[] FilterArray = new InputFilter[1];
                            FilterArray[0] = new InputFilter.LengthFilter(max);
                            field.setFilters(FilterArray);
                        } else if (name.contains("fullname")) {
                            field.setHint("Enter the exact Account Name");
                            InputFilter[] FilterArray = new InputFilter[1];
                            // Replaces the filter array, so fullname fields get quote stripping
                            // but no length cap.
                            FilterArray[0] = quoteFilter;
                            field.setFilters(FilterArray);
                            field.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        }

                        field.setLayoutParams(l_edit);
                        // The tag is what buttonContinueClicked reads back as the fieldValues key.
                        field.setTag(name);

                        // The last field shows Done on the keyboard and the others Next, so the
                        // IME moves through the fields in order.
                        if (i == array.length() - 1) {
                            field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                        } else {
                            field.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                        }

                        // This replaces any input type set above, so fullname fields end up as
                        // plain text and all others as numbers.
                        field.setInputType(name.contains("fullname") ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);

                        Drawable image = getResources().getDrawable(R.drawable.mvp_profile_custom_edittext);
                        field.setBackground(image);
                        field.setTextColor(getResources().getColor(android.R.color.black));

                        field.setPadding(padding_layout_params_size, padding_layout_params_size, padding_layout_params_size, padding_layout_params_size);

                        // Added as label, field, tip for each element, so the EditTexts sit at
                        // every third child.
                        dynamicViews.addView(label_text);
                        dynamicViews.addView(field);
                        dynamicViews.addView(tip_text);

                    }

                }


            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    /**
     * Builds the enroll request body from the arguments plus fieldValues and firstTime;
     * fieldValues must be set first, as buttonContinueClicked does. Returns null if a put fails.
     */
    public final JSONObject buildEnrollJson(String partner, String sponsor_msisdn, String account_type,
                                            String firstName, String lastName, String middleName,
                                            String email, String birthDate, String city) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner", partner);
            jsonObject.put("sponsor_msisdn", sponsor_msisdn);
            jsonObject.put("account_type", account_type);
            // Holds the mobile number with its prefix removed; it stays "" when the number starts
            // with neither "63" nor "0".
            String mobile = "";
            if (fieldValues.size() > 0) {
                for (Map.Entry m : fieldValues.entrySet()) {
                    // For this partner every field is copied and mobile_number is always taken
                    // from the profile login number, not from a form field; it is rewritten on
                    // each loop pass.
                    if (partner.equals("cignal")) {
                        mobile = mobileNumber;
                        // A "63" prefix is removed first, then a leading "0", e.g. "639171234567"
                        // and "09171234567" both give "9171234567".
                        if (mobile.substring(0, 2).equals("63")) {
                            mobile = mobile.substring(2);
                        } else if (mobile.substring(0, 1).equals("0")) {
                            mobile = mobile.substring(1);
                        }
                        jsonObject.put(m.getKey().toString(), m.getValue().toString());
                        jsonObject.put("mobile_number", mobile);
                    } else {
                        // Other partners normalize only their own mobile_number field the same
                        // way; all other fields are copied as typed.
                        if (m.getKey().toString().equals("mobile_number")) {
                            if (m.getValue().toString().substring(0, 2).equals("63")) {
                                mobile = m.getValue().toString().substring(2);
                            } else if (m.getValue().toString().substring(0, 1).equals("0")) {
                                mobile = m.getValue().toString().substring(1);
                            }
                            jsonObject.put(m.getKey().toString(), mobile);
                        } else {
                            jsonObject.put(m.getKey().toString(), m.getValue().toString());
                        }
                    }

                }
            }
            // Fixed keys are put after the dynamic ones, so a dynamic field with the same name,
            // such as "email", is overwritten here.
            jsonObject.put("enrollChannel", "app");
            jsonObject.put("email", email);
            jsonObject.put("birthdate", birthDate);
            jsonObject.put("city", city);
            // The city is sent both as "city" and as "address".
            jsonObject.put("address", city);
            jsonObject.put("firstTime", firstTime ? 1 : 0);
            jsonObject.put("firstname", firstName);
            jsonObject.put("lastname", lastName);
            jsonObject.put("middlename", middleName);

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds one account type from the arguments JSON; only id, name and the fields JSON text are
     * kept, and fields is parsed again on each selection.
     */
    public class AccountType {

        public String id, name, fields;

        public AccountType(String id, String partnerId, String value, String name, String type, String fields) {
            this.id = id;
            this.name = name;
            this.fields = fields;
        }

        public String getId() {
            return id;
        }

    }

    /**
     * Fills the city spinner from the session's cities JSON and keeps the city EditText equal to
     * the chosen entry; it runs only when the profile lacks details.
     */
    public final void setupCitySpinner() {
        String cities = session.getCities();
        try {
            cityList = new ArrayList<>();
            // The leading empty entry makes index 0 mean "no city". When the cities string is
            // empty, it is the only entry.
            cityList.add("");
            if (!cities.equals("")) {
                // Each element needs a "city" key; a missing one throws, and the catch skips the
                // adapter setup, leaving the spinner empty.
                JSONArray arrayJson = new JSONArray(cities);
                if (arrayJson.length() > 0) {
                    for (int i = 0; i < arrayJson.length(); i++) {
                        JSONObject j = arrayJson.getJSONObject(i);
                        String city = j.getString("city");
                        cityList.add(city);
                    }
                }
            }

            ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, cityList);

            citySpinner.setAdapter(cityAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Copies the chosen city into the EditText that buttonContinueClicked sends;
                    // index 0 sets it to "".
                    city.setText(cityList.get(adapterView.getSelectedItemPosition()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
