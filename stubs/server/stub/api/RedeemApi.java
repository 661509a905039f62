// Part of the API stand-in (see ApiServer): partner points, offers, fulfillment fields and purchases.
package stub.api;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemApi {

    /** Fulfillment actions done through a partner's transaction screen rather than the fields. */
    static final String PARTNER_ACTIONS = " smartretailer easytrip gigaload mpic ";
    static int purchases;

    public static void register() {
        // Every partner with the member's points in it, the MVPR wallet first; "partner" is the
        // name shown and "name" the partner's code, as the readers take them.
        ApiServer.routes.put("v4/getAllPartnerPoints", r -> {
            JSONObject member = r.subscriber();
            JSONObject wallet = ApiServer.data.getJSONObject("settings").getJSONObject("mvpwallet");
            JSONArray list = new JSONArray().put(new JSONObject().put("partner", wallet.getString("name")).put("name", "mvpr")
                    .put("points", String.valueOf(points(member, "mvpr"))).put("logo", wallet.getString("logo")).put("enrolled", 1));
            JSONArray partners = ApiServer.data.getJSONObject("settings").getJSONArray("partners");
            for (int i = 0; i < partners.length(); i++) {
                JSONObject partner = partners.getJSONObject(i);
                String code = partner.getString("partner");
                list.put(new JSONObject().put("partner", partner.getString("name")).put("name", code)
                        .put("points", String.valueOf(points(member, code))).put("logo", partner.getString("logo"))
                        .put("enrolled", PartnersApi.accounts(member.getString("msisdn"), code).length()));
            }
            return ApiServer.reply(200, "result", list.toString());
        });

        // {status, success, result: JSON text {offers, filters, points}}: the partner's offers, its
        // category filters and the member's points with that partner.
        ApiServer.routes.put("v4/getAllRedeemOffers", r -> {
            JSONObject member = r.subscriber();
            String partner = r.param("partner");
            JSONObject filters = ApiServer.data.getJSONObject("offerFilters");
            if (!filters.has(partner)) {
                return ApiServer.failure(404, "partner", "Unknown partner.");
            }
            JSONArray offers = new JSONArray();
            JSONArray all = ApiServer.data.getJSONArray("offers");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("partner").equals(partner)) {
                    offers.put(all.getJSONObject(i));
                }
            }
            JSONObject result = new JSONObject().put("offers", offers).put("filters", filters.getJSONArray(partner))
                    .put("points", points(member, partner));
            return ApiServer.reply(200, "result", result.toString()).put("success", true);
        });

        // The fulfillment actions done through fields, and each one's fields; asked without a token.
        ApiServer.routes.put("getFulfillmentFields", r ->
                ApiServer.reply(200, "result", ApiServer.data.getJSONObject("fulfillment").toString()).put("success", true));

        // Buys an offer with the member's points of its partner, after the checks of its
        // fulfillment: a receipt {transactionID, amount, date} for fulfilled offers, {url} of the
        // claim page for multisys offers, else a coupon the Coupons tab lists.
        ApiServer.routes.put("purchaseOffer", r -> {
            JSONObject member = r.subscriber();
            JSONObject offer = ApiServer.find("offers", r.param("id"));
            if (offer == null) {
                return ApiServer.failure(404, "id", "Unknown offer.");
            }
            String partner = offer.getString("partner");
            int cost = Integer.parseInt(offer.getString("points"));
            if (points(member, partner) < cost) {
                return ApiServer.failure(400, "points", "Insufficient points.");
            }
            String action = offer.getString("fulfillmentAction");
            boolean fulfilled = !action.isEmpty() && PARTNER_ACTIONS.contains(" " + action + " ");
            String account = r.param("accountNum") == null ? "" : r.param("accountNum");
            JSONObject fields = fields(action);
            if (fields != null) {
                fulfilled = true;
                JSONArray list = fields.getJSONArray("fields");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject field = list.getJSONObject(i);
                    String value = r.param(field.getString("keyName")) == null ? "" : r.param(field.getString("keyName"));
                    // Mobile numbers come without their 63.
                    boolean ok = field.getString("type").equals("mobile") ? value.matches("9\\d{9}")
                            : field.getString("type").equals("email") ? value.contains("@") : !value.isEmpty();
                    if (field.getBoolean("enabled") && !ok) {
                        return ApiServer.failure(400, field.getString("keyName"), "Please enter a valid " + field.getString("label") + ".");
                    }
                }
            } else if (action.equals("easytrip") && account.length() != 12) {
                return ApiServer.failure(400, "accountNum", "Please enter a valid account number.");
            } else if (action.equals("mpic") && (r.param("email") == null || !r.param("email").contains("@"))) {
                return ApiServer.failure(400, "email", "Please enter a valid email address.");
            } else if ((action.equals("gigaload") || action.equals("smartretailer"))
                    && !enrolled(member.getString("msisdn"), offer.getString("partnerName"), account)) {
                return ApiServer.failure(400, "accountNum", "Please choose an enrolled account.");
            }

            member.getJSONObject("points").put(partner, points(member, partner) - cost);
            purchases++;
            String transaction = String.format("MVP%06d", purchases);
            Calendar now = Calendar.getInstance();
            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
            JSONObject result;
            if (fulfilled) {
                result = new JSONObject().put("transactionID", transaction).put("amount", offer.getString("amount"))
                        .put("date", date);
            } else if (offer.getString("multisysOffer").equalsIgnoreCase("yes")) {
                result = new JSONObject().put("url", "https://" + ApiServer.HOST + "/marketplace/claim/" + transaction);
            } else {
                now.add(Calendar.MONTH, 3);
                result = new JSONObject().put("msisdn", member.getString("msisdn")).put("offerId", offer.getString("id"))
                        .put("code", partner.toUpperCase(Locale.US) + "-" + transaction).put("state", "valid")
                        .put("purchaseDate", date)
                        .put("expiryDate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime()))
                        .put("partner", partner);
                ApiServer.data.getJSONArray("coupons").put(result);
            }
            return ApiServer.reply(200, "result", result.toString()).put("success", true);
        });
    }

    public static int points(JSONObject member, String partner) throws JSONException {
        return member.getJSONObject("points").optInt(partner, 0);
    }

    /** The fields of a fulfillment action done through fields, or null. */
    static JSONObject fields(String action) throws JSONException {
        JSONArray all = ApiServer.data.getJSONObject("fulfillment").getJSONArray("fields");
        for (int i = 0; i < all.length(); i++) {
            if (!action.isEmpty() && all.getJSONObject(i).getString("fulfillmentAction").equalsIgnoreCase(action)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean enrolled(String sponsor, String partner, String accountNo) throws JSONException {
        JSONArray accounts = PartnersApi.accounts(sponsor, partner);
        for (int i = 0; i < accounts.length(); i++) {
            if (!accountNo.isEmpty() && accounts.getJSONObject(i).getString("account_no").equals(accountNo)) {
                return true;
            }
        }
        return false;
    }
}
