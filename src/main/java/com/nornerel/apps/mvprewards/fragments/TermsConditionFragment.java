/*
 * Shows the terms-and-conditions screen in one of two modes, chosen by the "type" argument:
 * "dashboard" lets an existing subscriber change optional consents, and any other value finishes a
 * registration. onCreateView parses the stored terms JSON into the general and privacy texts and a
 * list of secondary TermsItem rows, and hands that list to TermsAdapter. Through the
 * OnTermsToggleListener callback, onTermsToggled appends each reported row's CheckBox to
 * checkBoxes, pre-checking it in dashboard mode from the stored consents. Pressing accept maps
 * those box states to consent keys through termIds, builds a JSON body from regDetails and posts
 * it with ApiRequestTask. Replies come back in onResult, told apart by the tag "registration" or
 * "updateTerms".
 */
package com.nornerel.apps.mvprewards.fragments;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.loading.indicator.RippleDrawable;
import app.loading.indicator.SpinnerDrawable;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import app.adapters.TermsAdapter;
import app.dialogs.ActionBarHelper;
import app.ui.listeners.PolicyToggleListener;
import app.ui.listeners.TermsToggleListener;
import app.callbacks.ResultCallback;
import app.data.model.TermsItem;
import app.prefs.SessionPrefs;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to ApiRequestTask as the ResultCallback for replies, and to TermsAdapter as the
 * listener that reports each secondary term row.
 */
public class TermsConditionFragment extends Fragment implements TermsAdapter.OnTermsToggleListener, ResultCallback {

    /**
     * The general-terms box. In registration mode its state enables or disables btnAccept through
     * OnGeneralTermsChecked; in dashboard mode it is forced checked and disabled.
     */
    @BindView(R.id.terms_box_6)
    public CheckBox acceptCbo;
    /**
     * Loading button: startAnimation is called just before each request, and onResult calls
     * revertAnimation when the reply is handled.
     */
    @BindView(R.id.terms_button_accept)
    public CircularProgressButton btnAccept;

    /**
     * Subscriber details as a JSON object string. It is parsed again on every accept click, so it
     * must be valid JSON (with "msisdn" in dashboard mode) or the click ends in the catch and
     * nothing is sent.
     */
    public String regDetails;
    /**
     * Passed only to the updateTerms request, alongside the "Bearer" scheme.
     */
    public String token;
    /**
     * The exact registration body last sent; onResult hands it to OtpFragment on a 302 reply.
     */
    public String registrationPayload;
    /**
     * The subscriber detail with the consents last sent for update. It is stored when the server
     * reports success.
     */
    public String updatedDetails;
    /**
     * "dashboard" selects update mode; any other value is treated as registration.
     */
    public String fragmentType;
    public ExpandableListView expandList;
    /**
     * Maps each consent key to the term type number that TermsItem.getTermType returns; filled in
     * onCreateView.
     */
    public HashMap<String, Integer> termIds;
    public ActionBarHelper actionBarHelper;
    public SessionPrefs sessionStore;
    public ViewGroup rootView;
    public ApiRequestTask requestTask;
    /**
     * Secondary terms in the order of the stored JSON array; the same list object is given to
     * TermsAdapter.
     */
    public ArrayList<TermsItem> termItems = new ArrayList<>();
    /**
     * Row checkboxes in the order onTermsToggled received them; onTermAcceptClicked reads the box
     * at index i as the state of termItems item i.
     */
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Consent key to checked state. Entries are overwritten on each accept click but not removed,
     * so a key set by an earlier click stays.
     */
    public HashMap<String, Boolean> termValues = new HashMap<>();

    @BindView(R.id.terms_rv)
    public RecyclerView rvTerms;
    @BindView(R.id.mvp_terms_header)
    public CustomTextView termsHeader;
    @BindView(R.id.mvp_terms_error_label)
    public CustomTextView errorLabel;
    @BindView(R.id.mvp_terms_conditions)
    public CardView cardTerms;
    @BindView(R.id.mvp_terms_policy)
    public CardView cardPolicy;
    @BindView(R.id.mvp_terms_condition_text)
    public CustomTextView termsText;
    @BindView(R.id.mvp_terms_privacy_text)
    public CustomTextView policyText;
    @BindView(R.id.list_header_indicator1)
    public ImageView termsIndicator;
    @BindView(R.id.list_header_indicator2)
    public ImageView policyIndicator;

    public TermsConditionFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the action bar title, only in dashboard mode.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on actionBarHelper, which onCreateView creates only in dashboard mode.
        if (fragmentType.equalsIgnoreCase("dashboard")) {
            TextView titleTextView = actionBarHelper.actionBarView.findViewById(R.id.actionbar_textview);
            titleTextView.setText("Terms and Conditions");

        }
    }

    /**
     * Reads the three arguments stored by newInstance. fragmentType must end up non-null, since
     * onCreateView and onViewCreated call methods on it, so create this fragment through
     * newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            regDetails = getArguments().getString("reg_details");
            fragmentType = getArguments().getString("type");
            token = getArguments().getString("token");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_terms_condition, container, false);
        FragmentActivity activity = getActivity();
        sessionStore = new SessionPrefs(activity);
        ButterKnife.bind(this, rootView);

        // Dashboard mode: the general terms are already accepted, so the box is locked checked and
        // the button stays enabled with the label "update".
        if (fragmentType.equals("dashboard")) {
            actionBarHelper = new ActionBarHelper(getActivity());
            actionBarHelper.setupActionBar();

            termsHeader.setVisibility(View.GONE);
            acceptCbo.setChecked(true);
            acceptCbo.setEnabled(false);
            btnAccept.setText("update");

        } else {
            // setChecked(false) fires the change listener only when the box was checked before, so
            // the button is dimmed and disabled here explicitly rather than left to
            // OnGeneralTermsChecked.
            acceptCbo.setChecked(false);
            if (!acceptCbo.isChecked()) {
                btnAccept.setAlpha(0.5f);
                btnAccept.setEnabled(false);
            }
        }

        expandList = rootView.findViewById(R.id.expand_list);
        expandList.setDividerHeight(0);
        expandList.setGroupIndicator(null);

        // Example: a secondary TermsItem whose term type is 5 is sent and stored under
        // "TCProfileShare"; types not listed here never reach termValues.
        termIds = new HashMap<>();

        termIds.put("TCPromo", 3);
        termIds.put("TCProfiling", 4);
        termIds.put("TCProfileShare", 5);
        termIds.put("TCCreditScoring", 6);
        termIds.put("TCTPPromos", 7);

        // When the view is created again for the same fragment instance, the old items and boxes
        // are dropped so rows are not doubled. Both lists are cleared only when both hold entries.
        if (termItems.size() > 0 && checkBoxes.size() > 0) {
            termItems.clear();
            checkBoxes.clear();
        }

        ArrayList<TermsItem> options = new ArrayList<>();
        HashMap<String, Object> termsList = new HashMap<>();

        JSONObject object;
        JSONObject termsObject;
        JSONArray jsonArray;
        // Expected to be a JSON object with HTML strings "general" and "data_privacy" and a
        // "secondary" value whose text parses as an array of objects with id, title, content and
        // enabled.
        String terms = sessionStore.getTerms();
        String mainTC = "", mainPrivacy = "";

        try {
            termsObject = new JSONObject(terms);

            mainTC = termsObject.getString("general");
            mainPrivacy = termsObject.getString("data_privacy");
            String secondary = termsObject.getString("secondary");

            jsonArray = new JSONArray(secondary);

            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String title = object.getString("title");
                    String content = object.getString("content");
                    int enabled = object.getInt("enabled");

                    termItems.add(new TermsItem(id, title, content, enabled));
                }
            }
        } catch (JSONException e) {
            // A parse error stops at the failing item. Items already parsed stay in termItems, and
            // mainTC or mainPrivacy may still be empty.
            e.printStackTrace();
        }

        // Html.FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use the
        // one-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            termsText.setText(Html.fromHtml(mainTC, Html.FROM_HTML_MODE_COMPACT));
            policyText.setText(Html.fromHtml(mainPrivacy, Html.FROM_HTML_MODE_COMPACT));
        } else {
            termsText.setText(Html.fromHtml(mainTC));
            policyText.setText(Html.fromHtml(mainPrivacy));
        }

        cardTerms.setOnClickListener(new TermsToggleListener(this));
        cardPolicy.setOnClickListener(new PolicyToggleListener(this));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvTerms.setHasFixedSize(false);
        rvTerms.setLayoutManager(layoutManager);

        // The adapter shares termItems, so the positions it reports to onTermsToggled index into
        // this same list.
        RecyclerView.Adapter termsAdapter = new TermsAdapter(termItems, this);
        rvTerms.setAdapter(termsAdapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops and releases the loading button's animations
        CircularProgressButton button = this.btnAccept;
        SpinnerDrawable progressDrawable = button.progressDrawable;
        if (progressDrawable != null) {
            ValueAnimator rotateAnimator = progressDrawable.rotateAnimator;
            if (rotateAnimator != null) {
                // Each animator is ended first, which jumps it to its final value, then its update
                // listeners are removed and it is cancelled; the fields set to null no longer keep
                // it reachable from the drawable.
                rotateAnimator.end();
                progressDrawable.rotateAnimator.removeAllUpdateListeners();
                progressDrawable.rotateAnimator.cancel();
            }
            progressDrawable.rotateAnimator = null;
            ValueAnimator sweepAnimator = progressDrawable.sweepAnimator;
            if (sweepAnimator != null) {
                sweepAnimator.end();
                progressDrawable.sweepAnimator.removeAllUpdateListeners();
                progressDrawable.sweepAnimator.cancel();
            }
            progressDrawable.sweepAnimator = null;
            ValueAnimator extraAnimator = progressDrawable.extraAnimator;
            if (extraAnimator != null) {
                // extraAnimator is ended only while running, and unlike rotateAnimator and
                // sweepAnimator its field is left set.
                if (extraAnimator.isRunning()) {
                    progressDrawable.extraAnimator.end();
                }
                progressDrawable.extraAnimator.removeAllUpdateListeners();
                progressDrawable.extraAnimator.cancel();
            }
            AnimatorSet animatorSet = progressDrawable.animatorSet;
            if (animatorSet != null) {
                animatorSet.end();
                progressDrawable.animatorSet.cancel();
            }
        }
        RippleDrawable revealDrawable = button.revealDrawable;
        if (revealDrawable != null) {
            ValueAnimator revealAnimator = revealDrawable.animator;
            if (revealAnimator != null) {
                revealAnimator.end();
                revealDrawable.animator.removeAllUpdateListeners();
                revealDrawable.animator.cancel();
            }
            revealDrawable.animator = null;
        }
    }

    @Override
    public void onResult(String requestTag, String result) {

        JSONObject object;
        int status;

        // Handles the replies for the two tags set in onTermAcceptClicked. A null result is shown
        // as a connection failure. Every handled path, including a JSON error, ends with
        // btnAccept.revertAnimation(), which pairs with the btnAccept.startAnimation() made before
        // sending.
        try {
            if (result != null) {

                switch (requestTag) {

                    case "registration":

                        object = new JSONObject(result);
                        status = object.getInt("status");

                        // Status 302 moves on to OtpFragment with the body that was sent, the
                        // server's message and "terms" as the third argument. The transaction
                        // replaces frame_content and is added to the back stack, so back returns
                        // to this screen.
                        if (status == 302) {
                            String msg = object.getString("result");
                            OtpFragment fragment = OtpFragment.newInstance(registrationPayload, msg, "terms");

                            FragmentManager manager = getParentFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.addToBackStack("_otpFragment");
                            transaction.replace(R.id.frame_content, fragment);
                            transaction.commit();

                        } else if (status == 0) {

                            String msg = object.getString("result");
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                        } else {
                            // Any other status shows a generic error in errorLabel.
                            errorLabel.setText("An error occured. Please try again");

                            errorLabel.setBackgroundResource(R.drawable.mvp_login_error_alert);
                            errorLabel.setTextColor(getResources().getColor(R.color.mvp_login_alert_text_color));
                            errorLabel.setVisibility(View.VISIBLE);
                        }

                        btnAccept.revertAnimation();

                        break;

                    case "updateTerms":

                        object = new JSONObject(result);
                        // Only a true "success" stores updatedDetails, so the consents that
                        // onTermsToggled reads from the session stay unchanged after a failed
                        // update.
                        boolean success = object.getBoolean("success");

                        if (success) {
                            sessionStore.setSubscriberDetail(updatedDetails);
                            sessionStore.editor.apply();

                            String msg = object.getString("result");
                            errorLabel.setText(msg);

                            errorLabel.setBackgroundResource(R.drawable.mvp_success_alert);
                            errorLabel.setTextColor(getResources().getColor(R.color.mvp_success_alert_text_color));
                            errorLabel.setVisibility(View.VISIBLE);

                        } else {
                            errorLabel.setText("Failed to update");

                            errorLabel.setBackgroundResource(R.drawable.mvp_login_error_alert);
                            errorLabel.setTextColor(getResources().getColor(R.color.mvp_login_alert_text_color));
                            errorLabel.setVisibility(View.VISIBLE);
                        }

                        btnAccept.revertAnimation();

                        // The switch has no default branch: a reply with any other tag is ignored
                        // and the button keeps animating.
                        break;
                }

            } else {
                errorLabel.setText("Can't connect to the server. Please try again");

                errorLabel.setBackgroundResource(R.drawable.mvp_login_error_alert);
                errorLabel.setTextColor(getResources().getColor(R.color.mvp_login_alert_text_color));
                errorLabel.setVisibility(View.VISIBLE);

                btnAccept.revertAnimation();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            btnAccept.revertAnimation();
        }

    }

    /**
     * In dashboard mode, checks the row's box when the stored subscriber detail holds "1" under
     * the key whose termIds number equals the row's term type. Example: a row of type 4 with a
     * detail of {"TCProfiling":"1"} is checked. It never unchecks a box. In every mode the box is
     * then appended to checkBoxes.
     */
    @Override
    public void onTermsToggled(View view, int position) {

        CheckBox chbox = view.findViewById(R.id.terms_cbo);

        if (fragmentType.equals("dashboard")) {
            int type = termItems.get(position).getTermType();

            String subscriberDetail = sessionStore.getSubscriberDetail();
            String key;

            try {

                JSONObject object = new JSONObject(subscriberDetail);

                for (Map.Entry<String, Integer> entry : termIds.entrySet()) {
                    key = entry.getKey();
                    Integer value = entry.getValue();
                    if (object.has(key) && object.getString(key).equals("1") && value == type) {
                        chbox.setChecked(true);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        checkBoxes.add(chbox);
    }

    /**
     * Called from the change listener set in the view binding; the button is fully opaque and
     * enabled only while the general terms are checked.
     */
    @OnCheckedChanged(R.id.terms_box_6)
    public void OnGeneralTermsChecked() {
        if (acceptCbo.isChecked()) {
            btnAccept.setAlpha(1.0f);
            btnAccept.setEnabled(true);
        } else {
            btnAccept.setAlpha(0.5f);
            btnAccept.setEnabled(false);
        }
    }

    /**
     * Hides any earlier message, turns the row boxes into consent values, and sends either the
     * update or the registration request.
     */
    @OnClick(R.id.terms_button_accept)
    public void onTermAcceptClicked() {
        String key;

        if (errorLabel.getVisibility() == View.VISIBLE) {
            errorLabel.setVisibility(View.GONE);
        }

        // termOptions index i holds the checked state of checkBoxes index i.
        ArrayList<Boolean> termOptions = new ArrayList<>();
        try {

            if (checkBoxes.size() > 0) {
                for (int i = 0; i < checkBoxes.size(); i++) {
                    termOptions.add(checkBoxes.get(i).isChecked());
                }
            }

            // For each consent key, finds the term item with the matching type and records the box
            // at the same index. Example: item types [3, 6] with boxes [true, false] give
            // TCPromo=true and TCCreditScoring=false, with no entries for the other keys.
            for (Map.Entry<String, Integer> entry : termIds.entrySet()) {
                key = entry.getKey();
                Integer value = entry.getValue();
                for (int i = 0; i < termItems.size(); i++) {

                    if (value == termItems.get(i).getTermType()) {
                        termValues.put(key, termOptions.get(i));
                    }
                }

            }

            JSONObject subscriberDetails = new JSONObject(regDetails);

            if (fragmentType.equals("dashboard")) {

                String msisdn = subscriberDetails.getString("msisdn");

                // The update body carries each consent as a boolean plus the subscriber's msisdn.
                JSONObject termsValues = new JSONObject();

                for (Map.Entry<String, Boolean> entry : termValues.entrySet()) {
                    key = entry.getKey();
                    Boolean value = entry.getValue();
                    termsValues.put(key, value);
                }

                termsValues.put("msisdn", msisdn);

                // The same consents go into the local copy as "1" or "0" strings, the form
                // onTermsToggled compares against.
                for (Map.Entry<String, Boolean> entry : termValues.entrySet()) {
                    key = entry.getKey();
                    Boolean value = entry.getValue();
                    if (value) {
                        subscriberDetails.put(key, "1");
                    } else {
                        subscriberDetails.put(key, "0");
                    }
                }


                // The stored consents are written only when the server reports success.
                updatedDetails = subscriberDetails.toString();

                btnAccept.startAnimation();

                // The "updateTerms" tag routes the reply to the matching case in onResult.
                requestTask = new ApiRequestTask(this, getActivity(), true, "Bearer", termsValues, true, "updateTerms", token);
                requestTask.execute("POST", ApiUrls.BASE_URL + "updateMvpTerms");

            } else {

                // The registration body is the full subscriber detail plus acceptTC, each consent
                // as a boolean, and the channel and device fields.
                subscriberDetails.put("acceptTC", true);

                for (Map.Entry<String, Boolean> entry : termValues.entrySet()) {
                    key = entry.getKey();
                    Boolean value = entry.getValue();
                    subscriberDetails.put(key, value);
                }

                subscriberDetails.put("registerChannel", "app");
                subscriberDetails.put("device", "Android");

                // Kept so that a 302 reply can pass the same body to OtpFragment.
                registrationPayload = subscriberDetails.toString();

                btnAccept.startAnimation();

                // The "registration" tag routes the reply to the matching case in onResult.
                requestTask = new ApiRequestTask(this, getActivity(), false, subscriberDetails, true, "registration");
                requestTask.execute("POST", ApiUrls.BASE_URL + "v2/register");
            }

        } catch (JSONException | OutOfMemoryError e) {
            // The JSON calls that can throw run before startAnimation, so on a JSON error no
            // request is sent and the button keeps its state.
            e.printStackTrace();

        }

    }

    /**
     * The argument keys here must match the ones onCreate reads.
     */
    public static TermsConditionFragment newInstance(String regDetails, String type, String token) {
        TermsConditionFragment fragment = new TermsConditionFragment();
        Bundle args = new Bundle();

        args.putString("reg_details", regDetails);
        args.putString("type", type);
        args.putString("token", token);

        fragment.setArguments(args);
        return fragment;
    }
}
