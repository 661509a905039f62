// Part of the API stand-in (see ApiServer): coupons and their validation.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponsApi {

    public static void register() {
        // {status, offers, purchased: {valid, used, expired}}: the member's coupons by state, each
        // as the app reads a purchase (offerId, offerName, purchaseDate, voucher [{code,
        // partnerName, expiryDate}]), with the offers they came from.
        ApiServer.routes.put("v2/getAllCoupons", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONObject purchased = new JSONObject().put("valid", new JSONArray()).put("used", new JSONArray())
                    .put("expired", new JSONArray());
            JSONArray coupons = ApiServer.data.getJSONArray("coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (coupon.getString("msisdn").equals(msisdn)) {
                    JSONObject offer = ApiServer.find("offers", coupon.getString("offerId"));
                    JSONArray voucher = new JSONArray().put(new JSONObject().put("code", coupon.getString("code"))
                            .put("partnerName", coupon.getString("partner")).put("expiryDate", coupon.getString("expiryDate")));
                    purchased.getJSONArray(coupon.getString("state")).put(new JSONObject()
                            .put("offerId", coupon.getString("offerId"))
                            .put("offerName", offer == null ? JSONObject.NULL : offer.getString("title"))
                            .put("purchaseDate", coupon.getString("purchaseDate")).put("voucher", voucher.toString()));
                }
            }
            return new JSONObject().put("status", 200).put("offers", ApiServer.data.getJSONArray("offers").toString())
                    .put("purchased", purchased.toString());
        });

        // Uses one of the member's valid coupons at its partner: {status 200, result HTML}, else
        // {status, error: JSON text of messages}.
        ApiServer.routes.put("validateCoupon", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONArray coupons = ApiServer.data.getJSONArray("coupons");
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                if (coupon.getString("msisdn").equals(msisdn) && coupon.getString("code").equals(r.param("voucherCode"))
                        && coupon.getString("partner").equals(r.param("partner"))) {
                    if (!coupon.getString("state").equals("valid")) {
                        return error(400, "This voucher is " + coupon.getString("state") + ".");
                    }
                    coupon.put("state", "used");
                    return ApiServer.reply(200, "result", "<p>Voucher <b>" + coupon.getString("code")
                            + "</b> redeemed.</p>");
                }
            }
            return error(404, "Voucher not found.");
        });
    }

    static JSONObject error(int status, String message) throws Exception {
        return ApiServer.reply(status, "error", new JSONObject().put("voucherCode", message).toString());
    }
}
