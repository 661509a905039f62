/*
 * Holds the app's fixed values: coupon status codes, medal image resource ids, and server URLs
 * built at class load from the base address that ENVIRONMENT selects. Other classes read
 * ENVIRONMENT directly too, so changing it also switches the connection class and logging.
 */
package com.nornerel.apps.mvprewards.utilities;

import com.nornerel.apps.mvprewards.R;

public class Constants {

    /**
     * Only "prod", "qa", "dev" and "local" map to a base address; with "prod", message_log prints
     * nothing and APIAsyncTask uses HttpsUrlConnection.
     */
    public static final String ENVIRONMENT = "prod";
    public static final int MVP_COUPON_VALID = 1;
    public static final int MVP_COUPON_USED = 2;
    public static final int MVP_COUPON_EXPIRED = 3;

    /**
     * These hold drawable resource ids from R, not the images themselves.
     */
    public static final int MVP_MEDAL_AWARDED = R.mipmap.medal_awarded;
    public static final int MVP_MEDAL_REDEEMED = R.mipmap.mvp_medal_bronze_filled;

    /**
     * Each base address ends with a slash, so suffixes join directly: API_GET_SETTINGS is the
     * base, then "api/", then "v3/getSettings".
     */
    public static final String BASE_URL = getApiBaseUrl(Constants.ENVIRONMENT);
    public static final String API_BASE_URL = BASE_URL + "api/";
    public static final String API_GET_SETTINGS = API_BASE_URL + "v3/getSettings";
    public static final String API_GET_ALL_PARTNER_POINTS = API_BASE_URL + "v4/getAllPartnerPoints";

    public static final String API_GET_BONUS_AND_DEALS = API_BASE_URL + "v5/partner/getBonusAndDeals";
    public static final String API_GET_ENROLLED_ACCOUNTS = API_BASE_URL + "v5/partner/getEnrolledAccounts";
    public static final String API_GET_DASHBOARD_DETAILS = API_BASE_URL + "v5/getDashboardDetails";

    //redeem offers
    public static final String API_GET_ALL_REDEEM_OFFERS = API_BASE_URL + "v4/getAllRedeemOffers";
    public static final String API_GET_FULFILLMENT_FIELDS = API_BASE_URL + "getFulfillmentFields";
    public static final String API_PURCHASE_OFFER = API_BASE_URL + "purchaseOffer";

    //instant bonus
    public static final String API_GET_AWARDING_GIFTS = API_BASE_URL + "v3/getAwardedGifts";

    public static final String IMAGE_URL = BASE_URL + "images/";
    public static final String REDEEM_IMG_URL = BASE_URL + "public/";
    public static final String MVP_CODES_URL = BASE_URL + "public/MVP/user/";

    public static final String PARTNER_LOGO_IMAGE_URL = BASE_URL + "public/MVP/partner/";
    public static final String OTHER_MECHANICS_IMAGE_URL = BASE_URL + "public/images/mechanics_others/";

    //registration
    public static final String REGISTRATION_BANNER_IMG_URL = BASE_URL + "public/MVP/android/";

    public Constants() {
    }

    private static String getApiBaseUrl(String env) {
        switch (env) {
            case "prod":
                return "https://api.loyalty-app.example/";
            case "qa":
                return "http://203.0.113.19/mvp-cms/";
            case "dev":
                return "https://dev.portal-host.example/";
            case "local":
                return "http://192.168.0.16/mvp-cms/";
            default:
                // Any other name returns this text, which then becomes the prefix of every URL
                // above in place of an address.
                return "Invalid Environment";
        }
    }
}
