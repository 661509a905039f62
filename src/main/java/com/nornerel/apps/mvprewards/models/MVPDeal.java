/*
 * Deal record with two shapes: a title plus an int image value, or string id, name, image, title,
 * details, category and top-offer fields. Deals are ordered by name through compareTo.
 */
package com.nornerel.apps.mvprewards.models;

import androidx.annotation.NonNull;

public class MVPDeal implements Comparable<MVPDeal> {
    private String mvp_deal_title;
    /**
     * Only the two-argument constructor sets this field; otherwise it stays 0.
     */
    private int mvp_deal_featured_image;

    private String deal_id, deal_name, deal_image, deal_detail, deal_category, deal_topOffer, deal_topImage;

    public MVPDeal(String title, int img) {
        mvp_deal_title = title;
        mvp_deal_featured_image = img;
    }

    public MVPDeal(String id, String name, String image, String title, String details,
                   String category, String topOffer, String topImg) {
        deal_id = id;
        deal_name = name;
        deal_image = image;
        mvp_deal_title = title;
        deal_detail = details;
        deal_category = category;
        deal_topOffer = topOffer;
        deal_topImage = topImg;
    }

    /**
     * Uses only strings[0] as the title. An empty call throws ArrayIndexOutOfBoundsException.
     */
    public MVPDeal(String... strings) {
        mvp_deal_title = strings[0];
    }

    public String getId() {
        return deal_id;
    }

    public String getName() {
        return deal_name;
    }

    public String getImage() {
        return deal_image;
    }

    public String getDealTitle() {
        return mvp_deal_title;
    }

    public int getDealImage() {
        return mvp_deal_featured_image;
    }

    public String getDetails() {
        return deal_detail;
    }

    public String getCategory() {
        return deal_category;
    }

    public String getTopOffer() {
        return deal_topOffer;
    }

    public String getTopImage() {
        return deal_topImage;
    }

    @Override
    public int compareTo(@NonNull MVPDeal mvpDeal) {
        return getName().compareTo(mvpDeal.getName());
    }
}
