/*
 * Reward dialog that shows three shaking gift images and lets the user trade one tap for a reward.
 * onCreateDialog reads its arguments, loads the gift images, and parses the result argument into
 * offerIds and tokenCode. A tap on any gift hides the gifts and shows loaderLayout. It then picks
 * a random offer id and posts it with msisdn and tokenCode to acceptBadgeToken. onResult shows the
 * awarded reward, or an error in the title and description views, and closing the dialog calls
 * onFailure on the static host when auto_refresh is set.
 */
package app.dialogs;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.callbacks.FailureCallback;
import app.callbacks.ResultCallback;
import app.network.ApiRequestTask;
import app.network.ApiUrls;

import apps.smsgt.com.mvpapp.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class GiftDialog extends DialogFragment implements ResultCallback {
    /**
     * Static, so it is shared by every instance. When auto_refresh is true it must hold a
     * FailureCallback before onCreateDialog runs, because it is cast there.
     */
    public static Fragment host;
    public CustomTextView titleView;
    public CustomTextView descView;

    public String title;
    public String description;
    /**
     * JSON text holding offers and tokenCode, or empty for no gifts. onCreateDialog calls equals
     * on it, so it must not be null, which also means arguments must be supplied.
     */
    public String result;
    public String msisdn;
    public String tokenCode;
    /**
     * Stays unchanged when a tap finds offerIds empty, and is null if no tap has picked one yet.
     */
    public String selectedOfferId;
    public String userToken;
    /**
     * Replaced by a new list on each parse; taps draw from it at random.
     */
    public List<String> offerIds = new ArrayList<>();

    public ImageView gift1;
    public ImageView gift2;
    public ImageView gift3;
    public ImageView rewardImage;
    public CustomTextView rewardTitle;

    /**
     * giftsLayout holds the gifts before a tap, loaderLayout shows while the request runs, and
     * awardedLayout holds the reward after success.
     */
    public LinearLayout giftsLayout;
    public LinearLayout awardedLayout;
    public LinearLayout loaderLayout;

    /**
     * Read from auto_refresh and fixed once onCreateDialog sets it.
     */
    public boolean autoRefresh = false;
    /**
     * Set only when autoRefresh is true, and the close button reads it only under the same
     * condition.
     */
    public FailureCallback refreshListener;

    @Override
    public void onActivityCreated(Bundle args) {
        super.onActivityCreated(args);
        // requireNonNull throws if the dialog has no window yet.
        Objects.requireNonNull(getDialog().getWindow()).getAttributes().windowAnimations = R.style.DialogBounceTheme;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_gift_dialog, null);

        // Read the dialog arguments
        Bundle args = getArguments();
        if(args != null) {
            title = args.getString("title");
            description = args.getString("desc");
            result = args.getString("result");
            userToken = args.getString("userToken");
            msisdn = args.getString("userMsisdn");
            // A missing auto_refresh key reads as false.
            autoRefresh = args.getBoolean("auto_refresh");
        }

        if(autoRefresh) {
            refreshListener = (FailureCallback) host;
        }

        giftsLayout = view.findViewById(R.id.mvp_custom_gift_gifts);
        awardedLayout = view.findViewById(R.id.mvp_gift_awarded_layout);

        loaderLayout = view.findViewById(R.id.mvp_gift_loader_ll);

        ImageView closeBtn = view.findViewById(R.id.mvp_custom_gift_dialog_close_btn);

        gift1 = view.findViewById(R.id.mvp_gift_1);
        gift2 = view.findViewById(R.id.mvp_gift_2);
        gift3 = view.findViewById(R.id.mvp_gift_3);

        // The placeholder covers the load and the error image covers any failure; dontAnimate
        // drops Glide's transition so the image appears at once.
        RequestOptions opts = new RequestOptions().placeholder(R.mipmap.gift_empty).error(R.mipmap.gift_empty).dontAnimate();

        final String img1 = ApiUrls.PUBLIC_URL + "MVP/gift/default_green.png";
        final String img2 = ApiUrls.PUBLIC_URL + "MVP/gift/default_blue.png";
        final String img3 = ApiUrls.PUBLIC_URL + "MVP/gift/default_red.png";

        // Each gift gets its own request with the same options; only the URL differs between the
        // green, blue and red defaults.
        RequestBuilder<Drawable> request1 = Glide.with(getActivity()).load(img1);
        request1.apply(opts);
        request1.into(gift1);

        RequestBuilder<Drawable> request2 = Glide.with(getActivity()).load(img2);
        request2.apply(opts);
        request2.into(gift2);

        RequestBuilder<Drawable> request3 = Glide.with(getActivity()).load(img3);
        request3.apply(opts);
        request3.into(gift3);

        // All three gifts behave the same way: which gift is tapped does not affect the pick.
        gift1.setOnClickListener(new OfferClickListener());
        gift2.setOnClickListener(new OfferClickListener());
        gift3.setOnClickListener(new OfferClickListener());

        // Start gift shaking animation
        animateShake(gift1, 15, -15);
        // Opposite start directions make neighbouring gifts swing against each other.
        animateShake(gift2, -15, 15);
        animateShake(gift3, 15, -15);

        titleView = view.findViewById(R.id.mvp_gift_title);
        descView = view.findViewById(R.id.mvp_gift_desc);
        rewardImage = view.findViewById(R.id.mvp_gift_reward_img);
        rewardTitle = view.findViewById(R.id.mvp_gift_reward_title);
        CustomTextView rewardDesc = view.findViewById(R.id.mvp_gift_reward_desc);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onFailure is called on every close while autoRefresh is set, including after a
                // reward was shown.
                if (autoRefresh) {
                    refreshListener.onFailure();
                }
                GiftDialog.this.dismiss();
            }
        });

        // An empty result hides all three gifts and leaves offerIds empty, so only the title and
        // description remain.
        if (result.equals("")) {
            gift1.setVisibility(View.GONE);
            gift2.setVisibility(View.GONE);
            gift3.setVisibility(View.GONE);
        } else {
            try {
                JSONObject resObj = new JSONObject(result);
                // Every offer needs an "id", and tokenCode is required. A JSONException stops
                // parsing and keeps only the ids read before it, none if offers or tokenCode is
                // missing.
                String offers = resObj.getString("offers");
                tokenCode = resObj.getString("tokenCode");
                offerIds = new ArrayList<>();

                JSONArray offersArr = new JSONArray(offers);
                if (offersArr.length() > 0) {
                    for (int i = 0; i < offersArr.length(); i++) {
                        JSONObject offerObj = offersArr.getJSONObject(i);
                        String id = offerObj.getString("id");
                        offerIds.add(id);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        titleView.setText(title);
        // Set after parsing, and replaced later by onResult on any error status or failure.
        descView.setText(description);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    /**
     * Handles a tap on any gift: it hides the gifts, picks an offer and sends acceptBadgeToken,
     * whose reply arrives in onResult.
     */
    public class OfferClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Read before the switch; only the three gift ids are wired to this listener.
            int viewId = view.getId();

            // The loader appears before the request and onResult hides it again. None of the later
            // states shows a tappable gift again.
            giftsLayout.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);

            switch (viewId) {
                case R.id.mvp_gift_1:
                    if (offerIds.size() > 0) {
                        Random rand = new Random();
                        // nextInt(n) returns 0 to n - 1, so with three ids each one is picked with
                        // chance 1/3.
                        int selected = rand.nextInt(offerIds.size());
                        selectedOfferId = offerIds.get(selected);
                    }

                    // Logs the picked offer and tokenCode after every gift tap.
                    Log.e("CustomDialogFragment", String.format("offer id: %s, token id: %s", selectedOfferId, tokenCode));
                    break;
                case R.id.mvp_gift_2:
                    if (offerIds.size() > 0) {
                        Random rand = new Random();
                        int selected = rand.nextInt(offerIds.size());
                        selectedOfferId = offerIds.get(selected);
                    }

                    Log.e("CustomDialogFragment", String.format("offer id: %s, token id: %s", selectedOfferId, tokenCode));
                    break;
                case R.id.mvp_gift_3:
                    if (offerIds.size() > 0) {
                        Random rand = new Random();
                        int selected = rand.nextInt(offerIds.size());
                        selectedOfferId = offerIds.get(selected);
                    }

                    Log.e("CustomDialogFragment", String.format("offer id: %s, token id: %s", selectedOfferId, tokenCode));
                    break;
                default:
                    break;
            }

            try {
                // tokenCode comes from the parsed result, offerId from the pick, and msisdn from
                // the userMsisdn argument.
                JSONObject postObj = new JSONObject();
                postObj.put("msisdn", msisdn);
                postObj.put("tokenCode", tokenCode);
                postObj.put("offerId", selectedOfferId);

                ApiRequestTask acceptBadgeToken = new ApiRequestTask(GiftDialog.this, getActivity(),
                        true, "Bearer", postObj, false, "acceptBadgeToken", userToken);
                acceptBadgeToken.execute(new String[]{"POST", ApiUrls.BASE_URL + "acceptBadgeToken"});

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bundle keys must match those read back from the arguments in onCreateDialog.
     */
    public static GiftDialog newInstance(String title, String desc, String result, String userToken, String userMsisdn, boolean autoRefresh) {
        GiftDialog dialog = new GiftDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("result", result);
        args.putString("userToken", userToken);
        args.putString("userMsisdn", userMsisdn);
        args.putBoolean("auto_refresh", autoRefresh);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Rotation runs 0, left, 0, right, 0 in 200 ms. It repeats 3 more times, so 4 runs take 800
     * ms. onAnimationEnd then restarts it while the dialog is added, so the shake ends once it is
     * dismissed.
     */
    public final void animateShake(View target, float leftAngle, float rightAngle) {
        // ObjectAnimator spaces the five keyframes evenly, so each 200 ms run moves 50 ms between
        // them.
        final ObjectAnimator shake = ObjectAnimator.ofFloat(target, "rotation", 0, leftAngle, 0, rightAngle, 0);
        shake.setRepeatCount(3);
        shake.setDuration(200);
        shake.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAdded()) {
                    // Set only before a restart, so the first shake starts at once and each later
                    // cycle waits 2000 ms, then shakes for 800 ms.
                    shake.setStartDelay(2000);
                    shake.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        shake.start();
    }

    @Override
    public void onResult(String endpoint, String result) {
        // A null result is ignored, leaving the views as the tap left them.
        if (result != null) {
            try {
                Log.e("CustomDialogFragment", result);
                // Only acceptBadgeToken replies are handled; the loader is hidden only on this
                // path or in the catch.
                if (endpoint.equals("acceptBadgeToken")) {
                    JSONObject rObj = new JSONObject(result);
                    // status must be present as an int; otherwise the catch takes over.
                    int status = rObj.getInt("status");
                    if (status == 200) {
                        String data = rObj.getString("result");
                        // result holds a JSON array of rewards. Each reward is drawn into the same
                        // image and title, so with two rewards the second one's name and image
                        // remain. An empty array leaves awardedLayout hidden.
                        JSONArray dataArr = new JSONArray(data);
                        if (dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONObject dataObj = dataArr.getJSONObject(i);

                                // These reads keep nothing but still require each of the eleven
                                // keys. A missing one throws into the catch, which hides any
                                // reward already drawn.
                                dataObj.getString("id");
                                String awardTitle = dataObj.getString("name");
                                dataObj.getString("description");
                                String awardImage = dataObj.getString("image");
                                dataObj.getString("voucher");
                                dataObj.getString("partnerName");
                                dataObj.getString("title");
                                dataObj.getString("points");
                                dataObj.getString("billerCode");
                                dataObj.getString("multisysOffer");
                                dataObj.getString("topOffer");

                                RequestOptions opts = new RequestOptions().placeholder(R.mipmap.gift_empty).error(R.mipmap.gift_empty).dontAnimate();
                                RequestBuilder<Drawable> rewardRequest = Glide.with(getActivity()).load(awardImage);
                                rewardRequest.apply(opts);
                                rewardRequest.into(rewardImage);

                                // The awarded layout is shown inside the loop, so any non-empty
                                // array reveals it.
                                rewardTitle.setText("You got " + awardTitle);
                                awardedLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else if (status == 5) {
                        // error is itself a JSON object encoded as a string, so it is parsed a
                        // second time.
                        JSONObject eObj = new JSONObject(rObj.getString("error"));
                        String eString = eObj.getString("main");

                        giftsLayout.setVisibility(View.VISIBLE);
                        awardedLayout.setVisibility(View.GONE);

                        gift1.setVisibility(View.GONE);
                        gift2.setVisibility(View.GONE);
                        gift3.setVisibility(View.GONE);

                        titleView.setText("Oops");
                        descView.setText(eString);
                    } else {
                        JSONObject eObj = new JSONObject(rObj.getString("error"));
                        Iterator<?> keys = eObj.keys();
                        StringBuilder eBuilder = new StringBuilder();
                        while (keys.hasNext()) {
                            eBuilder.append("\n").append(eObj.getString((String) keys.next()));
                        }
                        eBuilder.append("\n");

                        giftsLayout.setVisibility(View.VISIBLE);
                        awardedLayout.setVisibility(View.GONE);
                        gift1.setVisibility(View.GONE);
                        gift2.setVisibility(View.GONE);
                        gift3.setVisibility(View.GONE);

                        titleView.setText("Oops");
                        descView.setText(eBuilder);
                    }

                    if (loaderLayout.getVisibility() == View.VISIBLE) {
                        loaderLayout.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException | NullPointerException e) {
                // Malformed JSON, a missing key or a null endpoint end here: the loader, reward
                // and gifts are hidden and a fixed Sorry message replaces the text.
                e.printStackTrace();
                if (loaderLayout.getVisibility() == View.VISIBLE) {
                    loaderLayout.setVisibility(View.GONE);
                }

                awardedLayout.setVisibility(View.GONE);
                gift1.setVisibility(View.GONE);
                gift2.setVisibility(View.GONE);
                gift3.setVisibility(View.GONE);

                titleView.setText("Sorry");
                descView.setText("No rewards available");
            }
        }
    }
}
