/*
 * Gift record of string fields describing an offer, its voucher, partner, points, and expiry,
 * award and redeem dates. The full constructor sets them together and getters read them back.
 * Points and dates are kept as strings, so callers must parse them. The no-argument constructor
 * leaves every field null.
 */
package com.nornerel.apps.mvprewards.models;

public class MVPGifts {
    private String id,name,desc,image,voucher,partnerName,title,points,billerCode,multiSys,detail,topOffer,expDate,awardDate,redeemDate;
    private String giftName, giftDesc;

    public MVPGifts() { }

    /**
     * multiSysOn is stored in multiSys and details in detail. Arguments are assigned by position,
     * so swapping two strings at the call site still compiles but puts the data in the wrong
     * fields.
     */
    public MVPGifts(String id, String name, String desc, String image, String voucher, String partnerName, String title, String points, String billerCode, String multiSysOn, String details, String topOffer, String expDate, String awardDate, String redeemDate) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.image = image;
        this.voucher = voucher;
        this.partnerName = partnerName;
        this.title = title;
        this.points = points;
        this.billerCode = billerCode;
        this.multiSys = multiSysOn;
        this.detail = details;
        this.topOffer = topOffer;
        this.expDate = expDate;
        this.awardDate = awardDate;
        this.redeemDate = redeemDate;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getDesc() { return desc; }

    public String getImage() { return image; }

    public String getVoucher() { return voucher; }

    public String getPartnerName() { return partnerName; }

    public String getTitle() { return title; }

    public String getPoints() { return points; }

    public String getBillerCode() { return billerCode; }

    public String getMultiSys() { return multiSys; }

    public String getTopOffer() { return topOffer; }

    public String getExpDate() { return expDate; }

    public String getAwardDate() { return awardDate; }

    public String getRedeemDate() { return redeemDate; }
}
