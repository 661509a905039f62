/*
 * Endpoint and image address constants for the network code. Each API endpoint is BASE_URL plus a
 * path, some with a version segment, so changing BASE_URL moves all of them; the image and public
 * addresses are separate literals and must be changed on their own.
 */
package app.network;


public class ApiUrls {
    /**
     * Ends with a slash, so each endpoint constant appends its path with no separator.
     */
    public final static String BASE_URL = "https://portal.loyalty-hub.example/api/";
    public final static String LOGIN_URL = BASE_URL + "login";
    public final static String SETTINGS_URL = BASE_URL + "v3/getSettings";
    public final static String ALL_PARTNER_POINTS_URL = BASE_URL + "v4/getAllPartnerPoints";
    public final static String BONUS_AND_DEALS_URL = BASE_URL + "v5/partner/getBonusAndDeals";
    public final static String ENROLLED_ACCOUNTS_URL = BASE_URL + "v5/partner/getEnrolledAccounts";
    public final static String DASHBOARD_URL = BASE_URL + "v5/getDashboardDetails";
    public final static String REDEEM_OFFERS_URL = BASE_URL + "v4/getAllRedeemOffers";
    public final static String FULFILLMENT_FIELDS_URL = BASE_URL + "getFulfillmentFields";
    public final static String PURCHASE_OFFER_URL = BASE_URL + "purchaseOffer";
    public final static String AWARDED_GIFTS_URL = BASE_URL + "v3/getAwardedGifts";
    /**
     * Not derived from BASE_URL, unlike the endpoint constants above.
     */
    public final static String IMAGES_URL = "https://portal.loyalty-hub.example/images/";
    public final static String PUBLIC_URL = "https://portal.loyalty-hub.example/public/";
    public final static String USER_IMAGES_URL = "https://portal.loyalty-hub.example/public/Hub/user/";
    public final static String PARTNER_IMAGES_URL = "https://portal.loyalty-hub.example/public/Hub/partner/";
    public final static String MECHANICS_OTHERS_URL = "https://portal.loyalty-hub.example/" + "public/images/mechanics_others/";
    public final static String ANDROID_IMAGES_URL = "https://portal.loyalty-hub.example/public/Hub/android/";
}
