// Part of the API stand-in (see ApiServer): dashboard details, notifications, badges and gifts.
package stub.api;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardApi {

    public static void register() {
        // The notifications, each with the member's read state: subState "0" unread, "1" read.
        ApiServer.routes.put("getNotifications", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONArray all = ApiServer.data.getJSONArray("notifications");
            JSONArray result = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject notification = new JSONObject(all.getJSONObject(i).toString());
                boolean read = notification.getJSONArray("readBy").toString().contains("\"" + msisdn + "\"");
                notification.remove("readBy");
                result.put(notification.put("subState", read ? "1" : "0"));
            }
            return ApiServer.reply(200, "result", result.toString());
        });

        // notif_ids (JSON text [{id}]): those notifications (by campaignId) become read by the member.
        ApiServer.routes.put("readCmsNotifs", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONArray ids;
            try {
                ids = new JSONArray(r.param("notif_ids"));
            } catch (JSONException | NullPointerException e) {
                return ApiServer.failure(400, "notif_ids", "The notif ids are required.");
            }
            for (int i = 0; i < ids.length(); i++) {
                NotificationsApi.markRead(msisdn, ids.getJSONObject(i).getString("id"));
            }
            return new JSONObject().put("status", 200).put("success", true);
        });

        // The home tab: the wallet, the member's medals, the partners with enrolled accounts, the
        // top deals (each as JSON text of {status, result}), and, until the app has merged them
        // (fetched=0), the partners and partner slides added after its settings.
        ApiServer.routes.put("v5/getDashboardDetails", r -> {
            JSONObject member = r.subscriber();
            String msisdn = member.getString("msisdn");
            JSONArray partners = ApiServer.data.getJSONObject("settings").getJSONArray("partners");
            JSONObject added = ApiServer.data.getJSONObject("newPartners");
            JSONArray enrolled = new JSONArray();
            for (JSONArray list : new JSONArray[]{partners, added.getJSONArray("partner")}) {
                for (int i = 0; i < list.length(); i++) {
                    String code = list.getJSONObject(i).getString("partner");
                    if (PartnersApi.accounts(msisdn, code).length() > 0) {
                        enrolled.put(new JSONObject().put("partnerName", code));
                    }
                }
            }
            JSONArray deals = ApiServer.data.getJSONArray("deals");
            JSONArray top = new JSONArray();
            for (int i = 0; i < deals.length(); i++) {
                if (deals.getJSONObject(i).getString("topOffer").equals("yes")) {
                    top.put(deals.getJSONObject(i));
                }
            }
            boolean fresh = "0".equals(r.param("fetched")) && added.getJSONArray("partner").length() > 0;
            return ApiServer.reply(200, "mvpPoints", RedeemApi.points(member, "mvpr"))
                    .put("mvpRebates", member.getJSONObject("rebates").optDouble("mvpr", 0))
                    .put("new", fresh ? 1 : 0)
                    .put("slides_partner", fresh ? added.getJSONArray("slides_partner").toString() : "[]")
                    .put("partner", fresh ? added.getJSONArray("partner").toString() : "[]")
                    .put("collections", ApiServer.reply(200, "result", medals(msisdn).toString()).toString())
                    .put("enrolledAccounts", ApiServer.reply(200, "result", enrolled.toString()).toString())
                    .put("topDeals", ApiServer.reply(200, "result", top.toString()).toString());
        });

        // The gifts to draw from for an awarded medal, with the token that claims one.
        ApiServer.routes.put("getBadgeOffers", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONObject earned = memberBadge(msisdn, "badgeId", r.param("badgeId"));
            if (earned == null || !earned.getString("status").equals("AWARDED")) {
                return ApiServer.reply(401, "error", new JSONObject().put("main", "This medal has no gifts to claim.").toString());
            }
            JSONArray ids = badge(earned.getString("badgeId")).getJSONArray("gifts");
            JSONArray offers = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                offers.put(gift(ids.getString(i)));
            }
            return ApiServer.reply(200, "result", new JSONObject().put("tokenCode", earned.getString("tokenCode"))
                    .put("offers", offers).toString());
        });

        // Claims a gift with a medal's token: the medal becomes redeemed and the gift awarded.
        ApiServer.routes.put("acceptBadgeToken", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONObject earned = memberBadge(msisdn, "tokenCode", r.param("tokenCode"));
            if (earned == null || !earned.getString("status").equals("AWARDED")) {
                return ApiServer.reply(5, "error", new JSONObject().put("main", "This gift has already been claimed.").toString());
            }
            if (!badge(earned.getString("badgeId")).getJSONArray("gifts").toString().contains("\"" + r.param("offerId") + "\"")) {
                return ApiServer.reply(400, "error", new JSONObject().put("offerId", "The gift is not one of this medal's.").toString());
            }
            earned.put("status", "REDEEMED");
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
            long now = System.currentTimeMillis();
            ApiServer.data.getJSONArray("awardedGifts").put(new JSONObject().put("msisdn", msisdn)
                    .put("giftId", r.param("offerId")).put("awardDate", format.format(new Date(now)))
                    .put("expiryDate", format.format(new Date(now + 30L * 24 * 3600 * 1000))).put("redeemDate", ""));
            return ApiServer.reply(200, "result", new JSONArray().put(gift(r.param("offerId"))).toString());
        });

        // The Rewards tab: the wallet, the member's activity, and (JSON text) the awarded gifts and medals.
        ApiServer.routes.put("v3/getAwardedGifts", r -> {
            JSONObject member = r.subscriber();
            String msisdn = member.getString("msisdn");
            JSONArray gifts = new JSONArray();
            JSONArray awarded = ApiServer.data.getJSONArray("awardedGifts");
            for (int i = 0; i < awarded.length(); i++) {
                JSONObject award = awarded.getJSONObject(i);
                if (award.getString("msisdn").equals(msisdn)) {
                    gifts.put(gift(award.getString("giftId")).put("awardDate", award.getString("awardDate"))
                            .put("expiryDate", award.getString("expiryDate")).put("redeemDate", award.getString("redeemDate")));
                }
            }
            JSONArray activity = new JSONArray();
            JSONArray all = ApiServer.data.getJSONArray("activities");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("msisdn").equals(msisdn)) {
                    activity.put(new JSONObject(all.getJSONObject(i).toString()));
                }
            }
            return ApiServer.reply(200, "result", new JSONObject().put("awardedGifts", gifts)
                            .put("medals", medals(msisdn)).toString())
                    .put("mvpPoints", RedeemApi.points(member, "mvpr"))
                    .put("mvpRebates", member.getJSONObject("rebates").optDouble("mvpr", 0))
                    .put("activityList", activity);
        });
    }

    /** Every medal, with the member's state of it in subscriberBadgeStatus (PENDING when not earned). */
    static JSONArray medals(String msisdn) throws JSONException {
        JSONArray badges = ApiServer.data.getJSONArray("badges");
        JSONArray medals = new JSONArray();
        for (int i = 0; i < badges.length(); i++) {
            JSONObject medal = new JSONObject(badges.getJSONObject(i).toString());
            JSONObject earned = memberBadge(msisdn, "badgeId", medal.getString("id"));
            medal.remove("gifts");
            medals.put(medal.put("subscriberBadgeStatus", earned == null ? "PENDING" : earned.getString("status")));
        }
        return medals;
    }

    static JSONObject memberBadge(String msisdn, String key, String value) throws JSONException {
        JSONArray all = ApiServer.data.getJSONArray("memberBadges");
        for (int i = 0; i < all.length(); i++) {
            JSONObject earned = all.getJSONObject(i);
            if (earned.getString("msisdn").equals(msisdn) && earned.getString(key).equals(value)) {
                return earned;
            }
        }
        return null;
    }

    static JSONObject badge(String id) throws JSONException {
        return ApiServer.find("badges", id);
    }

    /** A copy of the gift. */
    static JSONObject gift(String id) throws JSONException {
        return new JSONObject(ApiServer.find("gifts", id).toString());
    }
}
