/*
 * Runs a gift-picking dialog. onCreateDialog reads the arguments, loads three gift images, starts
 * their shake loops and, when the result string is non-empty, parses a token code and offer IDs
 * into fields. Tapping any gift hides the gifts, shows the loader, picks a random offer ID and
 * posts msisdn, tokenCode and offerId through APIAsyncTask. The response comes back to
 * onTaskComplete under the name "acceptBadgeToken", which shows either the reward or an error text
 * and hides the loader. For an autoRefresh dialog, setFragment must be called first with a
 * fragment implementing RefreshMarketplaceListener, because onCreateDialog casts it and the close
 * button calls doRefresh on it.
 */
package com.nornerel.apps.mvprewards.customviews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nornerel.apps.mvprewards.R;
import com.nornerel.apps.mvprewards.interfaces.AsyncTaskListener;
import com.nornerel.apps.mvprewards.interfaces.RefreshMarketplaceListener;
import com.nornerel.apps.mvprewards.utilities.APIAsyncTask;
import com.nornerel.apps.mvprewards.utilities.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogFragment extends DialogFragment implements AsyncTaskListener {
    final static String TAG = "CustomDialogFragment";

    //ui
    LinearLayout loaderLl;
    LinearLayout giftLl;
    LinearLayout rewardLl;
    ImageView rewardImg;
    CustomTextView rewardTitle;
    CustomTextView rewardDesc;
    ImageView giftImg1;
    ImageView giftImg2;
    ImageView giftImg3;
    CustomTextView title;
    CustomTextView desc;

    //lists
    List<String> offerIDs = new ArrayList<String>();
    /**
     * Set from the "tokenCode" field of the result argument and sent with every accept request;
     * stays null if that field was never parsed.
     */
    String badgeTokenCode;
    /**
     * Null until a gift tap finds a non-empty offerIDs; each later tap overwrites it with a new
     * random pick.
     */
    String chosenOfferId;

    //variables
    String stTitle;
    String stDesc;
    String stResult;
    String userToken;
    String userMsisdn;

    /**
     * Assigned only when autoRefresh is true, and the close button only uses it in that case.
     */
    RefreshMarketplaceListener dashboardRefreshListener;
    boolean autoRefresh = false;

    /**
     * Static, so it is shared by every instance and holds whatever fragment was last passed to
     * setFragment, even across dialog recreation.
     */
    static Fragment dashboardFragment;

    /**
     * Values travel in the arguments bundle so they come back when the system recreates the
     * fragment; onCreateDialog reads them with the same keys, including "auto_refresh", which
     * differs from the parameter name.
     */
    public static CustomDialogFragment newInstance(String title, String desc, String result, String userToken, String userMsisdn, boolean autoRefresh) {
        CustomDialogFragment dialogfragment = new CustomDialogFragment();

        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("desc", desc);
        arg.putString("result", result);
        arg.putString("userToken", userToken);
        arg.putString("userMsisdn", userMsisdn);
        arg.putBoolean("auto_refresh", autoRefresh);

        dialogfragment.setArguments(arg);

        return dialogfragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent because the AlertDialog built below becomes its
        // container.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_gift_dialog, null);

        // Without arguments every string field stays null and autoRefresh keeps its false default.
        if (getArguments() != null) {
            stTitle = getArguments().getString("title");
            stDesc = getArguments().getString("desc");
            stResult = getArguments().getString("result");
            userToken = getArguments().getString("userToken");
            userMsisdn = getArguments().getString("userMsisdn");
            autoRefresh = getArguments().getBoolean("auto_refresh");
        }

        if (autoRefresh) {
            // The fragment registered through setFragment must implement
            // RefreshMarketplaceListener, or this cast throws ClassCastException.
            dashboardRefreshListener = (RefreshMarketplaceListener) getFragment();
        }

        giftLl = view.findViewById(R.id.mvp_custom_gift_gifts);
        rewardLl = view.findViewById(R.id.mvp_gift_awarded_layout);
        loaderLl = view.findViewById(R.id.mvp_gift_loader_ll);

        ImageView close_btn = view.findViewById(R.id.mvp_custom_gift_dialog_close_btn);
        giftImg1 = view.findViewById(R.id.mvp_gift_1);
        giftImg2 = view.findViewById(R.id.mvp_gift_2);
        giftImg3 = view.findViewById(R.id.mvp_gift_3);

        // gift_empty is shown while an image loads and again if loading fails; dontAnimate makes
        // the image swap in without a fade.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.gift_empty)
                .error(R.mipmap.gift_empty).dontAnimate();

        // Each default gift URL is a path appended to Constants.REDEEM_IMG_URL.
        String gift1 = Constants.REDEEM_IMG_URL + "MVP/gift/default_green.png";
        String gift2 = Constants.REDEEM_IMG_URL + "MVP/gift/default_blue.png";
        String gift3 = Constants.REDEEM_IMG_URL + "MVP/gift/default_red.png";

        Glide.with(getActivity())
                .load(gift1)
                .apply(options)
                .into(giftImg1);

        Glide.with(getActivity())
                .load(gift2)
                .apply(options)
                .into(giftImg2);

        Glide.with(getActivity())
                .load(gift3)
                .apply(options)
                .into(giftImg3);


        // on click image
        giftImg1.setOnClickListener(new ImageGiftButtonListener());
        // All three images get identical handling; the listener reads the tapped view's id, but
        // every branch does the same random pick.
        giftImg2.setOnClickListener(new ImageGiftButtonListener());
        giftImg3.setOnClickListener(new ImageGiftButtonListener());

        //animation
        shake(giftImg1, 15, -15);
        // Neighbouring gifts start with opposite signs, so the middle one tilts against the outer
        // two.
        shake(giftImg2, -15, 15);
        shake(giftImg3, 15, -15);

        //rewarded view
        title = view.findViewById(R.id.mvp_gift_title);
        desc = view.findViewById(R.id.mvp_gift_desc);
        rewardImg = view.findViewById(R.id.mvp_gift_reward_img);
        rewardTitle = view.findViewById(R.id.mvp_gift_reward_title);
        rewardDesc = view.findViewById(R.id.mvp_gift_reward_desc);
        // With autoRefresh on, the dashboard is asked to refresh before the dialog is dismissed.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (autoRefresh) {
                    dashboardRefreshListener.doRefresh();
                }

                dismiss();
            }
        });

        //token offers
        if (!stResult.equals("")) {
            // A non-empty result supplies the token and offer IDs that gift taps send; an empty
            // one hides all three gifts so no request can start.
            acceptBadgeToken(stResult);
        } else {
            giftImg1.setVisibility(View.GONE);
            giftImg2.setVisibility(View.GONE);
            giftImg3.setVisibility(View.GONE);
        }

        title.setText(stTitle);
        desc.setText(stDesc);

        // The custom view is wrapped in a plain AlertDialog, which DialogFragment then shows and
        // manages.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bounce animation is set here, after onCreateDialog has created the dialog and its
        // window; requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).getAttributes().windowAnimations = R.style.DialogBounceTheme;
    }

    /**
     * Rotates through 0, initial, 0, final_pos, 0 in 200 ms and repeats 3 more times, so one burst
     * lasts 800 ms. onAnimationEnd restarts it after a 2000 ms delay, so it loops until the dialog
     * is dismissed and the fragment removed.
     * For example, 15 and -15 tilt 15 degrees one way, then 15 degrees the other.
     */
    private void shake(View view, float initial, float final_pos) {
        // Five keyframes give one tilt forward, back to centre, a tilt the other way and back to
        // centre, all within 200 ms.
        ObjectAnimator rotate = ObjectAnimator.ofFloat(view, "rotation", 0f, initial, 0f, final_pos, 0f);
        rotate.setRepeatCount(3);
        rotate.setDuration(200);
        rotate.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // isAdded ends the loop once the fragment is removed; otherwise it would keep
                // restarting on detached views.
                if (isAdded()) {
                    // The delay is applied only on restart, so the first burst plays at once and
                    // later bursts are 2000 ms apart.
                    rotate.setStartDelay(2000);
                    rotate.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rotate.start();
    }

    /**
     * Expects an object with "tokenCode" and "offers". getString returns an array's JSON text, so
     * "offers" may be a real array or a string holding one. On a parse error only the stack trace
     * is printed, and offerIDs keeps whatever was built so far; it stays empty if the failure
     * comes before the list is created.
     */
    private void acceptBadgeToken(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String offers = obj.getString("offers");
            this.setBadgeTokenCode(obj.getString("tokenCode"));

            offerIDs = new ArrayList<String>();
            JSONArray arrOffers = new JSONArray(offers);

            if (arrOffers.length() > 0) {
                for (int x = 0; x < arrOffers.length(); x++) {
                    JSONObject offerObject = arrOffers.getJSONObject(x);
                    // Every offer must carry "id"; for [{"id":"a"},{"id":"b"}] offerIDs becomes
                    // [a, b], and an offer without "id" throws and stops the loop there.
                    String id = offerObject.getString("id");
                    offerIDs.add(id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setChosenOfferId(String id) {
        this.chosenOfferId = id;
    }

    private String getChosenOfferId() {
        return this.chosenOfferId;
    }

    private void setBadgeTokenCode(String code) {
        this.badgeTokenCode = code;
    }

    private String getBadgeTokenCode() {
        return this.badgeTokenCode;
    }

    /**
     * Must be called before an autoRefresh dialog is created, since onCreateDialog reads the field
     * through getFragment.
     */
    public static void setFragment(Fragment dashBoardFragment) {
        dashboardFragment = dashBoardFragment;
    }

    public static Fragment getFragment() {
        return dashboardFragment;
    }

    /**
     * Hides the gifts, picks an offer and starts the accept request; the response is handled in
     * onTaskComplete.
     */
    class ImageGiftButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int giftId = view.getId();

            // The loader replaces the gifts until onTaskComplete hides it again after a handled
            // response.
            giftLl.setVisibility(View.GONE);
            loaderLl.setVisibility(View.VISIBLE);

            switch (giftId) {
                case R.id.mvp_gift_1:
                    // The size check is needed because Random.nextInt(0) throws
                    // IllegalArgumentException; with no offers chosenOfferId keeps its previous
                    // value.
                    if (offerIDs.size() > 0) {
                        Random random = new Random();
                        // nextInt(size) returns 0 to size - 1 with equal chance, so with 3 offers
                        // each has a one-in-three chance.
                        int position = random.nextInt(offerIDs.size());
                        setChosenOfferId(offerIDs.get(position));
                    }

                    // Logs the chosen offer and token at error level; either may be null.
                    Log.e(TAG, String.format("offer id: %s, token id: %s", getChosenOfferId(), getBadgeTokenCode()));
                    break;
                case R.id.mvp_gift_2:
                    if (offerIDs.size() > 0) {
                        Random random = new Random();
                        int position = random.nextInt(offerIDs.size());
                        setChosenOfferId(offerIDs.get(position));
                    }

                    Log.e(TAG, String.format("offer id: %s, token id: %s", getChosenOfferId(), getBadgeTokenCode()));
                    break;
                case R.id.mvp_gift_3:
                    if (offerIDs.size() > 0) {
                        Random random = new Random();
                        int position = random.nextInt(offerIDs.size());
                        setChosenOfferId(offerIDs.get(position));
                    }

                    Log.e(TAG, String.format("offer id: %s, token id: %s", getChosenOfferId(), getBadgeTokenCode()));
                    break;
            }

            try {
                // org.json drops a key whose put value is null, so a tap with no parsed offers
                // sends the body without offerId.
                JSONObject obj = new JSONObject();
                obj.put("msisdn", userMsisdn);
                obj.put("tokenCode", getBadgeTokenCode());
                obj.put("offerId", getChosenOfferId());

                // The task name "acceptBadgeToken" is what onTaskComplete matches on; the request
                // is a POST to API_BASE_URL + "acceptBadgeToken" authorised with userToken.
                new APIAsyncTask(
                        CustomDialogFragment.this,
                        getActivity(),
                        true,
                        "Bearer",
                        obj,
                        false,
                        "acceptBadgeToken",
                        userToken
                ).execute(new String[]{"POST", Constants.API_BASE_URL + "acceptBadgeToken"});

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only "acceptBadgeToken" responses are handled; a null result changes no views.
     */
    @Override
    public void onTaskComplete(String taskName, String result) {
        try {
            if (result != null) {
                Log.e(TAG, result);

                if (taskName.equals("acceptBadgeToken")) {
                    JSONObject obj = new JSONObject(result);
                    // A missing or non-numeric "status" throws JSONException and drops to the
                    // "Sorry" branch below.
                    int status = obj.getInt("status");
                    if (status == 200) {
                        //Successfully accepted offer
                        String items = obj.getString("result");
                        // "result" is read as text and parsed again, so it may be a real array or
                        // a string holding one.
                        JSONArray instances = new JSONArray(items);

                        if (instances.length() > 0) {
                            JSONObject item;
                            // Every item writes to the same image and title, so with two items the
                            // second one is what stays on screen.
                            for (int n = 0; n < instances.length(); n++) {
                                item = instances.getJSONObject(n);

                                // every field is required; a missing one fails the whole response
                                item.getString("id");
                                String name = item.getString("name");
                                item.getString("description");
                                String image_Url = item.getString("image");
                                item.getString("voucher");
                                item.getString("partnerName");
                                item.getString("title");
                                item.getString("points");
                                item.getString("billerCode");
                                item.getString("multisysOffer");
                                item.getString("topOffer");

                                RequestOptions options = new RequestOptions()
                                        .placeholder(R.mipmap.gift_empty)
                                        .error(R.mipmap.gift_empty).dontAnimate();

                                Glide.with(getActivity())
                                        .load(image_Url)
                                        .apply(options)
                                        .into(rewardImg);

                                // With name "Voucher", the title reads "You got Voucher".
                                rewardTitle.setText(String.format("You got %s", name));
                                rewardLl.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (status == 5) {
                        //result - status - 5
                        JSONObject errObj = new JSONObject(obj.getString("error"));
                        // For status 5, "error" must parse as an object with a "main" message,
                        // which becomes the description.
                        String errMsg = errObj.getString("main");

                        // giftLl comes back with all three gift images hidden, so no new pick can
                        // be made and the error text shows instead.
                        giftLl.setVisibility(View.VISIBLE);
                        rewardLl.setVisibility(View.GONE);
                        giftImg1.setVisibility(View.GONE);
                        giftImg2.setVisibility(View.GONE);
                        giftImg3.setVisibility(View.GONE);
                        this.title.setText("Oops");
                        this.desc.setText(errMsg);

                    } else {
                        String strErrMsg = obj.getString("error");
                        JSONObject errorObj = new JSONObject(strErrMsg);
                        // Every value of the error object is joined, one per line, after a leading
                        // newline; {"a":"x","b":"y"} gives "\nx\ny\n".
                        Iterator<String> iterator = errorObj.keys();

                        StringBuilder err_msg = new StringBuilder();
                        err_msg.append("\n");

                        while (iterator.hasNext()) {
                            String str = errorObj.getString(iterator.next());

                            err_msg.append(str);
                            err_msg.append("\n");
                        }

                        giftLl.setVisibility(View.VISIBLE);
                        rewardLl.setVisibility(View.GONE);
                        giftImg1.setVisibility(View.GONE);
                        giftImg2.setVisibility(View.GONE);
                        giftImg3.setVisibility(View.GONE);
                        this.title.setText("Oops");
                        this.desc.setText(err_msg);
                    }

                    // Runs after every handled acceptBadgeToken response, whatever the status.
                    if (loaderLl.getVisibility() == View.VISIBLE) {
                        loaderLl.setVisibility(View.GONE);
                    }
                }
            }
        } catch (JSONException | NullPointerException e) {
            // Parse failures and NullPointerException both land here and replace the dialog
            // content with a generic "no rewards" message.
            e.printStackTrace();
            if (loaderLl.getVisibility() == View.VISIBLE) {
                loaderLl.setVisibility(View.GONE);
            }

            // The reward view and all gifts are hidden, so only the title and description remain.
            rewardLl.setVisibility(View.GONE);
            giftImg1.setVisibility(View.GONE);
            giftImg2.setVisibility(View.GONE);
            giftImg3.setVisibility(View.GONE);
            this.title.setText("Sorry");
            this.desc.setText("No rewards available");
        }
    }
}
