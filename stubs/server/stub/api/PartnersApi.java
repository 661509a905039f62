// Part of the API stand-in (see ApiServer): partner enrollment, partner OTPs, enrolled accounts (issue 9).
package stub.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnersApi {

    public static void register() {
        // {success, result}: the member's accounts grouped by partner, as JSON text.
        ApiServer.routes.put("v5/partner/getEnrolledAccounts", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONArray accounts = accounts(msisdn, r.param("partner"));
            JSONArray result = new JSONArray();
            // The redeem screens are also told of a partner with no accounts (issue 7).
            if (accounts.length() > 0 || "redeem".equals(r.param("page"))) {
                result.put(new JSONObject().put("partnerName", r.param("partner")).put("accounts", accounts.toString()));
            }
            return new JSONObject().put("success", true).put("result", result.toString());
        });
    }

    /** The accounts that the member (sponsor) enrolled with this partner. */
    public static JSONArray accounts(String sponsor, String partner) throws JSONException {
        JSONArray all = ApiServer.data.getJSONArray("accounts");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject account = all.getJSONObject(i);
            if (account.getString("sponsor").equals(sponsor) && account.getString("partner").equals(partner)) {
                found.put(account);
            }
        }
        return found;
    }
}
