/*
 * Marketplace offer record with a title-only constructor and four telescoping constructors. Each
 * constructor takes the previous one's arguments plus more fields: first the fulfillment action
 * and sub-filter, then amount, then partner filter and an int priority. Fields the chosen
 * constructor does not take stay null, or 0 for offerPriority. Offers are ordered by their points
 * string through compareTo.
 */
package com.nornerel.apps.mvprewards.models;

import androidx.annotation.NonNull;

public class MVPMarket implements Comparable<MVPMarket> {
    /**
     * All values, including points and amount, are kept as strings; nothing here validates or
     * converts them.
     */
    private String id, name, desc, image, voucher, partnerName, title, points,
    billerCode, multisysOffer, details, topOffer, fullfillmentAction, offerSubFilter,
            amount, partnerFilter;
    /**
     * Only the seventeen-argument constructor sets this field; every other constructor leaves it
     * 0.
     */
    private int offerPriority;

    /**
     * Sets only title, so getPoints returns null, and comparing such an offer throws
     * NullPointerException.
     */
    public MVPMarket(String title) {
        this.title = title;
    }

    /**
     * Base twelve-field constructor; fullfillmentAction, offerSubFilter, amount and partnerFilter
     * stay null.
     */
    public MVPMarket(String id, String name, String desc, String image, String voucher,
                     String partnerName, String title, String points, String billerCode,
                     String multisysOffer, String details, String topOffer) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.image = image;
        this.voucher = voucher;
        this.partnerName = partnerName;
        this.title = title;
        this.points = points;
        this.billerCode = billerCode;
        this.multisysOffer = multisysOffer;
        this.details = details;
        this.topOffer = topOffer;
    }

    /**
     * Adds fullfillmentAction and offerSubFilter; amount, partnerFilter and offerPriority keep
     * their defaults.
     */
    public MVPMarket(String id, String name, String desc, String image, String voucher,
                     String partnerName, String title, String points, String billerCode,
                     String multisysOffer, String details, String topOffer,
                     String fullfillmentAction, String offerSubFilter) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.image = image;
        this.voucher = voucher;
        this.partnerName = partnerName;
        this.title = title;
        this.points = points;
        this.billerCode = billerCode;
        this.multisysOffer = multisysOffer;
        this.details = details;
        this.topOffer = topOffer;
        this.fullfillmentAction = fullfillmentAction;
        this.offerSubFilter = offerSubFilter;
    }

    /**
     * Adds amount as a string; partnerFilter stays null and offerPriority stays 0.
     */
    public MVPMarket(String id, String name, String desc, String image, String voucher,
                     String partnerName, String title, String points, String billerCode,
                     String multisysOffer, String details, String topOffer,
                     String fullfillmentAction, String offerSubFilter, String amount) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.image = image;
        this.voucher = voucher;
        this.partnerName = partnerName;
        this.title = title;
        this.points = points;
        this.billerCode = billerCode;
        this.multisysOffer = multisysOffer;
        this.details = details;
        this.topOffer = topOffer;
        this.fullfillmentAction = fullfillmentAction;
        this.offerSubFilter = offerSubFilter;
        this.amount = amount;
    }

    /**
     * The only constructor that sets every field.
     */
    public MVPMarket(String id, String name, String desc, String image, String voucher,
                     String partnerName, String title, String points, String billerCode,
                     String multisysOffer, String details, String topOffer,
                     String fullfillmentAction, String offerSubFilter, String amount,
                     String partnerFilter, int offerPriority) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.image = image;
        this.voucher = voucher;
        this.partnerName = partnerName;
        this.title = title;
        this.points = points;
        this.billerCode = billerCode;
        this.multisysOffer = multisysOffer;
        this.details = details;
        this.topOffer = topOffer;
        this.fullfillmentAction = fullfillmentAction;
        this.offerSubFilter = offerSubFilter;
        this.amount = amount;
        this.partnerFilter = partnerFilter;
        this.offerPriority = offerPriority;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getVoucher() {
        return voucher;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getTitle() {
        return title;
    }

    public String getPoints() {
        return points;
    }

    public String getBillerCode() {
        return billerCode;
    }

    public String getMultisysOffer() {
        return multisysOffer;
    }

    public String getDetails() {
        return details;
    }

    public String getTopOffer() {
        return topOffer;
    }

    public String getFullfillmentAction() {
        return fullfillmentAction;
    }

    public String getOfferSubFilter() {
        return offerSubFilter;
    }

    public String getAmount() {
        return amount;
    }

    public String getPartnerFilter() { return partnerFilter; }

    /**
     * Returns 0 for offers not built with the seventeen-argument constructor, so a default cannot
     * be told apart from an explicit 0. compareTo does not consult this value.
     */
    public int getOfferPriority() { return offerPriority; }

    @Override
    public int compareTo(@NonNull MVPMarket mvpMarket) {
        return getPoints().compareTo(mvpMarket.getPoints());
    }
}
