package app.data.model;

/**
 * A purchased coupon joined with its offer (the fields of models/MVPCoupon). voucher holds the
 * purchase's voucher JSON array (code, partnerName, expiryDate); code is the offer's voucher.
 */
public class CouponItem {
    public String offerId;
    public String title;
    public String description;
    public String details;
    public String date;
    public String voucher;
    public String image;
    public String code;

    public CouponItem(String offerId, String title, String description, String details,
                      String date, String voucher, String image, String code) {
        this.offerId = offerId;
        this.title = title;
        this.description = description;
        this.details = details;
        this.date = date;
        this.voucher = voucher;
        this.image = image;
        this.code = code;
    }
}
