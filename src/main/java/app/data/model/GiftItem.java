package app.data.model;

/**
 * An awarded gift, as models/MVPGifts. title is the gift's name, date its expiry date,
 * fallbackDate its award date and note its redeem date; the other arguments are not kept.
 */
public class GiftItem {
    public String title;
    public String description;
    public String date;
    public String fallbackDate;
    public String note;
    public String imageUrl;

    public GiftItem(String id, String name, String description, String image, String voucher,
                    String partnerName, String title, String points, String billerCode,
                    String multisysOffer, String details, String topOffer, String expiryDate,
                    String awardDate, String redeemDate) {
        this.title = name;
        this.description = description;
        this.date = expiryDate;
        this.fallbackDate = awardDate;
        this.note = redeemDate;
        this.imageUrl = image;
    }
}
