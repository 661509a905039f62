// Part of the API stand-in (see ApiServer): partner points, offers, fulfillment fields and purchases (issues 6, 7).
package stub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemApi {

    public static void register() {
        // Every partner with the member's points in it, the MVPR wallet first; "partner" is the
        // name shown and "name" the partner's code, as the readers take them.
        ApiServer.routes.put("v4/getAllPartnerPoints", r -> {
            JSONObject member = r.subscriber();
            JSONArray list = new JSONArray().put(new JSONObject().put("partner", "MVPR Wallet").put("name", "mvpr")
                    .put("points", String.valueOf(points(member, "mvpr"))).put("logo", "wallet.png").put("enrolled", 1));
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
    }

    public static int points(JSONObject member, String partner) throws JSONException {
        return member.getJSONObject("points").optInt(partner, 0);
    }
}
