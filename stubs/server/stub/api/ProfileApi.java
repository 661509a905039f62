// Part of the API stand-in (see ApiServer): profile, password and terms updates.
package stub.api;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileApi {

    /** The consent flags of the Terms screen, kept on the member as "1"/"0". */
    static final String[] CONSENTS = {"TCPromo", "TCProfiling", "TCProfileShare", "TCCreditScoring", "TCTPPromos"};

    public static void register() {
        // {status, success, result} or {status, success: false, error: JSON text of messages by field}.
        ApiServer.routes.put("updateMvpProfile", r -> {
            JSONObject member = r.subscriber();
            JSONObject errors = new JSONObject();
            String email = r.param("email") == null ? "" : r.param("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                errors.put("email", "Please enter a valid email address.");
            }
            JSONArray cities = ApiServer.data.getJSONObject("settings").getJSONArray("cities");
            boolean known = false;
            for (int i = 0; i < cities.length(); i++) {
                known |= cities.getJSONObject(i).getString("city").equals(r.param("city"));
            }
            if (!known) {
                errors.put("city", "Please choose a city from the list.");
            }
            if (!member.getString("msisdn").equals(r.param("msisdn"))) {
                errors.put("msisdn", "Unknown member.");
            }
            if (errors.length() > 0) {
                return failure(errors);
            }
            member.put("MAIL", email).put("city", r.param("city"));
            return ApiServer.reply(200, "result", "Your profile has been updated.").put("success", true);
        });

        // Same shapes; old_password and new_password are sha1 hex, as stored.
        ApiServer.routes.put("changePassword", r -> {
            JSONObject member = r.subscriber();
            JSONObject errors = new JSONObject();
            if (!member.getString("msisdn").equals(r.param("msisdn"))) {
                errors.put("msisdn", "Unknown member.");
            } else if (!member.getString("password").equals(r.param("old_password"))) {
                errors.put("old_password", "The old password is incorrect.");
            } else if (member.getString("password").equals(r.param("new_password"))) {
                errors.put("new_password", "The new password must differ from the old one.");
            }
            if (errors.length() > 0) {
                return failure(errors);
            }
            member.put("password", r.param("new_password"));
            return ApiServer.reply(200, "result", "Your password has been changed.").put("success", true);
        });

        // The consent flags come as "true"/"false"; a flag not sent is left as it was.
        ApiServer.routes.put("updateMvpTerms", r -> {
            JSONObject member = r.subscriber();
            if (!member.getString("msisdn").equals(r.param("msisdn"))) {
                return failure(new JSONObject().put("msisdn", "Unknown member."));
            }
            for (String consent : CONSENTS) {
                if (r.param(consent) != null) {
                    member.put(consent, Boolean.parseBoolean(r.param(consent)) ? "1" : "0");
                }
            }
            return ApiServer.reply(200, "result", "Your preferences have been updated.").put("success", true);
        });
    }

    static JSONObject failure(JSONObject errors) throws Exception {
        return ApiServer.reply(400, "error", errors.toString()).put("success", false);
    }
}
