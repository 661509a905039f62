/*
 * Parcelable coupon record holding name and description strings plus offer, purchase, image and
 * voucher details, all exposed through getters. Three constructors fill different field subsets.
 * The varargs one sets only name and desc. The eight-argument one sets only the offer fields and
 * leaves name and desc null. writeToParcel and the Parcel constructor pass all ten strings in one
 * fixed order, so a coupon can travel in a Bundle or Intent and be rebuilt through CREATOR.
 */
package com.nornerel.apps.mvprewards.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MVPCoupon implements Parcelable {
    private String name;
    private String desc;

    private String offerId;
    private String offerTitle;
    private String offerDesc;
    private String offerDetails;
    private String purchasedDate;
    private String purchasedVoucher;
    private String offerImage;
    private String voucherCode;

    /**
     * Reads only strings[0] and strings[1] and ignores any further elements. Fewer than two
     * arguments throws ArrayIndexOutOfBoundsException.
     */
    public MVPCoupon(String... strings) {
        this.name = strings[0];
        this.desc = strings[1];
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them, with offerId and voucherCode
     * last. Changing either order without the other shifts every later field into the wrong slot.
     */
    public MVPCoupon(Parcel inParcel) {
        name = inParcel.readString();
        desc = inParcel.readString();
        offerTitle = inParcel.readString();
        offerDesc = inParcel.readString();
        offerDetails = inParcel.readString();
        purchasedDate = inParcel.readString();
        purchasedVoucher = inParcel.readString();
        offerImage = inParcel.readString();
        offerId = inParcel.readString();
        voucherCode = inParcel.readString();
    }

    public MVPCoupon(String offerId, String offTitle, String offDesc, String offDetails,
                     String purDate, String purVoucher, String offImage, String voucherCode) {
        this.offerId = offerId;
        this.offerTitle = offTitle;
        this.offerDesc = offDesc;
        this.offerDetails = offDetails;
        this.purchasedDate = purDate;
        this.purchasedVoucher = purVoucher;
        this.offerImage = offImage;
        this.voucherCode = voucherCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(name);
        out.writeString(desc);
        out.writeString(offerTitle);
        out.writeString(offerDesc);
        out.writeString(offerDetails);
        out.writeString(purchasedDate);
        out.writeString(purchasedVoucher);
        out.writeString(offerImage);
        out.writeString(offerId);
        out.writeString(voucherCode);
    }

    /**
     * Parcelable requires this field; the system calls it to rebuild single coupons and arrays of
     * them.
     */
    public static final Creator<MVPCoupon> CREATOR = new Creator<MVPCoupon>() {

        @Override
        public MVPCoupon createFromParcel(Parcel parcel) {
            return new MVPCoupon(parcel);
        }

        @Override
        public MVPCoupon[] newArray(int i) {
            return new MVPCoupon[i];
        }
    };

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getOfferDetails() {
        return offerDetails;
    }

    public String getPurchasedDate() {
        return purchasedDate;
    }

    public String getPurchasedVoucher() {
        return purchasedVoucher;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public String getVoucherCode() {
        return voucherCode;
    }
}
