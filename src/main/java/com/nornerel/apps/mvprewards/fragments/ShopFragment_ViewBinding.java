/*
 * Binds ShopFragment's carousel and its three partner cards from the inflated shop layout in the
 * constructor. Each lookup is required and type-checked. unbind does nothing.
 */
package com.nornerel.apps.mvprewards.fragments;

import static butterknife.internal.Utils.castView;
import static butterknife.internal.Utils.findRequiredView;
import static butterknife.internal.Utils.listFilteringNull;

import android.view.View;

import androidx.cardview.widget.CardView;

import apps.smsgt.com.mvpapp.R;

import butterknife.Unbinder;

import com.synnapps.carouselview.CarouselView;

public class ShopFragment_ViewBinding implements Unbinder {
    public ShopFragment_ViewBinding(ShopFragment fragment, View view) {
        fragment.shopCarousel = castView(findRequiredView(view, R.id.shop_carousel, "field 'shopCarousel'"), R.id
                        .shop_carousel, "field 'shopCarousel'",
                CarouselView.class);
        // The list keeps the order partner1, partner2, partner3. All three lookups are required,
        // so none is null and the list always holds three cards, which the loop in onCreateView
        // walks.
        fragment.shopPartners = listFilteringNull(castView(findRequiredView(view, R.id.shop_partner1, "field " +
                        "'shopPartners'"), R.id.shop_partner1,
                "field 'shopPartners'", CardView.class), castView(findRequiredView(view, R.id.shop_partner2, "field " +
                        "'shopPartners'"), R.id.shop_partner2,
                "field 'shopPartners'", CardView.class), castView(findRequiredView(view, R.id.shop_partner3, "field " +
                        "'shopPartners'"), R.id.shop_partner3,
                "field 'shopPartners'", CardView.class));

    }

    @Override
    public final void unbind() {

    }
}
