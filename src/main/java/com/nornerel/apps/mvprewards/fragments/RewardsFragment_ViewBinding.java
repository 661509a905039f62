/*
 * Connects RewardsFragment's fields to views in its layout. These are the gift, medal and
 * transaction lists, the enrolled and not-enrolled layouts, the card image and texts, the points
 * and rebates rows, the wallet card and the medal layout. The marketplace button is stored as a
 * field and also calls onClicked when tapped. Three card buttons are gathered into one list. Every
 * lookup runs once, in the constructor, in the order written, and unbind does nothing.
 */
package com.nornerel.apps.mvprewards.fragments;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;
import static butterknife.internal.Utils.listFilteringNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.nornerel.apps.mvprewards.customviews.CustomTextView;

public class RewardsFragment_ViewBinding implements Unbinder {
    public RewardsFragment_ViewBinding(final RewardsFragment fragment, View view) {
        // Every lookup is required: a missing id throws with the quoted field name, and a view of
        // another type fails in castView. A layout lacking any one of these views makes the whole
        // constructor fail.
        fragment.giftRecycler = castView(findRequiredView(view, R.id.mvp_rewards_gift_rv, "field 'giftRecycler'"), R.id
                .mvp_rewards_gift_rv, "field 'giftRecycler'", RecyclerView.class);
        fragment.medalRecycler = castView(findRequiredView(view, R.id.mvp_rewards_medals_rv, "field 'medalRecycler'"),
                R.id
                        .mvp_rewards_medals_rv, "field 'medalRecycler'", RecyclerView.class);
        // wEnroll and nEnroll are both looked up on every bind, so both layouts must exist in the
        // inflated view at the same time.
        fragment.wEnroll = castView(findRequiredView(view, R.id.mvp_rewards_layout_with_enroll, "field 'wEnroll'"), R
                        .id.mvp_rewards_layout_with_enroll, "field 'wEnroll'",
                LinearLayout.class);
        fragment.nEnroll = castView(findRequiredView(view, R.id.mvp_rewards_layout_no_enroll, "field 'nEnroll'"), R.id
                        .mvp_rewards_layout_no_enroll, "field 'nEnroll'",
                LinearLayout.class);
        fragment.cardImg = castView(findRequiredView(view, R.id.mvp_rewards_card_img, "field 'cardImg'"), R.id
                        .mvp_rewards_card_img, "field 'cardImg'",
                ImageView.class);
        fragment.cardName = castView(findRequiredView(view, R.id.mvp_rewards_card_img_name, "field 'cardName'"), R.id
                        .mvp_rewards_card_img_name, "field 'cardName'",
                CustomTextView.class);
        fragment.cardMsisdn = castView(findRequiredView(view, R.id.mvp_rewards_card_img_msisdn, "field 'cardMsisdn'"),
                R.id
                        .mvp_rewards_card_img_msisdn, "field 'cardMsisdn'", CustomTextView.class);
        fragment.cardSubscriptionDate = castView(findRequiredView(view, R.id
                        .mvp_rewards_card_img_subscription_date,
                "field " +
                        "'cardSubscriptionDate'"), R.id.mvp_rewards_card_img_subscription_date, "field " +
                "'cardSubscriptionDate'", CustomTextView.class);
        fragment.cardTitle = castView(findRequiredView(view, R.id.mvp_rewards_card_img_title, "field 'cardTitle'"), R
                        .id.mvp_rewards_card_img_title, "field 'cardTitle'",
                CustomTextView.class);
        fragment.tvPoints = castView(findRequiredView(view, R.id.mvp_rewards_points, "field 'tvPoints'"), R.id
                        .mvp_rewards_points, "field 'tvPoints'",
                CustomTextView.class);
        fragment.tvPointsDate = castView(findRequiredView(view, R.id.mvp_rewards_points_date, "field 'tvPointsDate'")
                , R.id
                        .mvp_rewards_points_date, "field 'tvPointsDate'", CustomTextView.class);
        fragment.imgPoints = castView(findRequiredView(view, R.id.mvp_rewards_points_img, "field 'imgPoints'"), R.id
                        .mvp_rewards_points_img, "field 'imgPoints'",
                ImageView.class);
        fragment.pointsLayout = castView(findRequiredView(view, R.id.mvp_rewards_points_layout, "field " +
                        "'pointsLayout'"), R.id
                        .mvp_rewards_points_layout, "field 'pointsLayout'",
                LinearLayout.class);
        fragment.tvRebates = castView(findRequiredView(view, R.id.mvp_rewards_rebates, "field 'tvRebates'"), R.id
                        .mvp_rewards_rebates, "field 'tvRebates'",
                CustomTextView.class);
        fragment.tvRebatesDate = castView(findRequiredView(view, R.id.mvp_rewards_rebates_date, "field 'tvRebatesDate'")
                , R.id.mvp_rewards_rebates_date, "field 'tvRebatesDate'", CustomTextView.class);
        fragment.imgRebates = castView(findRequiredView(view, R.id.mvp_rewards_rebates_img, "field 'imgRebates'"), R.id
                        .mvp_rewards_rebates_img, "field 'imgRebates'",
                ImageView.class);
        fragment.rebatesLayout = castView(findRequiredView(view, R.id.mvp_rewards_rebates_layout, "field " +
                        "'rebatesLayout'"), R.id
                        .mvp_rewards_rebates_layout, "field 'rebatesLayout'",
                LinearLayout.class);
        fragment.walletLayout = castView(findRequiredView(view, R.id.mvp_rewards_wallet, "field 'walletLayout'"), R.id
                        .mvp_rewards_wallet, "field 'walletLayout'",
                CardView.class);
        // A single lookup serves both the field and the click listener, so its description names
        // both the field and the method for the error message.
        View view1 = findRequiredView(view, R.id.mvp_rewards_marketplace_button, "field 'marketplaceButton' and " +
                "method 'onClicked'");
        fragment.marketplaceButton = castView(view1, R.id.mvp_rewards_marketplace_button, "field 'marketplaceButton'",
                ImageView.class);
        // DebouncingOnClickListener ignores further taps until the main thread re-enables it. A
        // quick double tap therefore reaches onClicked only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClicked();
            }
        });

        fragment.accountTransaction = castView(findRequiredView(view, R.id.mvp_rewards_transaction_rv, "field " +
                        "'accountTransaction'"), R.id
                        .mvp_rewards_transaction_rv, "field 'accountTransaction'",
                RecyclerView.class);
        fragment.rewardMedalLayout = castView(findRequiredView(view, R.id.mvp_rewards_medal_layout, "field " +
                        "'rewardMedalLayout'"), R.id
                        .mvp_rewards_medal_layout, "field 'rewardMedalLayout'",
                LinearLayout.class);
        // listFilteringNull keeps the argument order and drops null entries. That gives index 0
        // for the card button, 1 for the barcode button and 2 for the QR button. Each entry comes
        // from findRequiredView, so none is null and the list always holds three views.
        fragment.imageButton = listFilteringNull(castView(findRequiredView(view, R.id.mvp_card_button,
                "field 'imageButton'"), R.id.mvp_card_button, "field 'imageButton'", ImageView.class),
                castView(findRequiredView(view, R.id.mvp_card_barcode_button, "field 'imageButton'"), R.id
                        .mvp_card_barcode_button, "field 'imageButton'", ImageView.class),
                castView(findRequiredView(view, R.id.mvp_card_qr_button, "field 'imageButton'"), R.id
                        .mvp_card_qr_button, "field 'imageButton'", ImageView.class));


    }

    /**
     * The body is empty, so calling unbind leaves every field set and the marketplace listener
     * attached.
     */
    @Override
    public final void unbind() {

    }
}
