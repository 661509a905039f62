// Part of the API stand-in (see ApiServer): login, registration, OTPs, password reset.
package stub.api;

import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member with no password was loaded by a partner in a batch and has not registered yet. The
 * OTPs issued are kept in data "memberOtps" {msisdn: {otp (the code sent by SMS), otpCode (the reference
 * the app sends back), purpose "verify" or "reset"}}; a verified reset OTP gives a one-time token
 * kept in data "resetTokens" {token: msisdn}.
 */
public class SignInApi {

    static final SecureRandom RANDOM = new SecureRandom();

    public static void register() {
        ApiServer.routes.put("login", r -> {
            JSONObject member = ApiServer.subscriber(r.param("mobile"));
            if (member != null && !member.has("password")) {
                return ApiServer.reply(301, "result", batch(member));
            }
            if (member == null || !member.getString("password").equals(r.param("password"))) {
                return error("main", "Invalid mobile number or password");
            }
            if (!member.getBoolean("verified")) {
                return ApiServer.reply(302, "result", issueOtp(member, "verify"));
            }
            return ApiServer.reply(200, "result", session(member)
                    .put("notifications", unread(member.getString("msisdn"))).toString());
        });

        // 302: the number may register ("{}"); 401: it is taken or malformed.
        ApiServer.routes.put("validateMobile", r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("63[1-9][0-9]{9}")) {
                return error("main", "Invalid mobile number");
            }
            JSONObject member = ApiServer.subscriber(mobile);
            if (member != null && member.has("password")) {
                return error("main", "Mobile number is already registered");
            }
            return ApiServer.reply(302, "result", "{}");
        });

        // Creates the member (or completes a batch member), unverified, and sends a verify OTP.
        ApiServer.routes.put("v2/register", r -> {
            String mobile = r.param("mobile");
            JSONObject member = ApiServer.subscriber(mobile);
            if (!"true".equals(r.param("acceptTC"))) {
                return ApiServer.reply(0, "result", "Please accept the terms and conditions");
            }
            if (!mobile.matches("63[1-9][0-9]{9}") || member != null && member.has("password")) {
                return ApiServer.reply(0, "result", "Mobile number is already registered or invalid");
            }
            if (member == null) {
                member = new JSONObject().put("msisdn", mobile).put("MAIL", "").put("city", "")
                        .put("birthdate", "").put("points", new JSONObject().put("mvpr", 0))
                        .put("rebates", new JSONObject());
                ApiServer.data.getJSONArray("subscribers").put(member);
            }
            member.put("password", r.param("password")).put("verified", false)
                    .put("firstName", r.param("firstname")).put("middleName", r.param("middlename"))
                    .put("lastName", r.param("lastname"));
            for (String consent : new String[]{"TCPromo", "TCProfiling", "TCProfileShare", "TCCreditScoring", "TCTPPromos"}) {
                if (r.param(consent) != null) {
                    member.put(consent, "true".equals(r.param(consent)) ? "1" : "0");
                }
            }
            return ApiServer.reply(302, "result", issueOtp(member, "verify"));
        });

        // A verify OTP signs the member in; a reset OTP gives the token resetPassword asks for.
        ApiServer.routes.put("validateOtp", r -> {
            String msisdn = r.param("msisdn");
            JSONObject otps = otps();
            JSONObject issued = otps.optJSONObject(String.valueOf(msisdn));
            if (issued == null || !issued.getString("otpCode").equals(r.param("otpCode"))
                    || !issued.getString("otp").equals(r.param("otp"))) {
                return error("main", "Invalid OTP");
            }
            otps.remove(msisdn);
            JSONObject member = ApiServer.subscriber(msisdn);
            if (issued.getString("purpose").equals("reset")) {
                String token = UUID.randomUUID().toString();
                resetTokens().put(token, msisdn);
                return ApiServer.reply(200, "result", new JSONObject().put("token", token).toString());
            }
            member.put("verified", true);
            return ApiServer.reply(200, "result", session(member).toString());
        });

        ApiServer.routes.put("resendOtp", r -> {
            JSONObject issued = otps().optJSONObject(String.valueOf(r.param("msisdn")));
            if (issued == null) {
                return error("main", "No OTP to resend");
            }
            JSONObject result = new JSONObject(issueOtp(ApiServer.subscriber(r.param("msisdn")), issued.getString("purpose")));
            return ApiServer.reply(200, "result", result.put("message", "A new OTP has been sent to " + r.param("msisdn")).toString());
        });

        ApiServer.routes.put("forgotPasswordOtp", r -> {
            String mobile = r.param("mobile");
            if (!mobile.matches("63[1-9][0-9]{9}")) {
                return error("mobile", "Please input a valid mobile number");
            }
            JSONObject member = ApiServer.subscriber(mobile);
            if (member == null) {
                return error("main", "Mobile number is not registered");
            }
            if (!member.has("password")) {
                return ApiServer.reply(301, "result", batch(member));
            }
            return ApiServer.reply(302, "result", issueOtp(member, "reset"));
        });

        // Authorization "Bearer <token of a verified reset OTP>", good for one reset.
        ApiServer.routes.put("resetPassword", r -> {
            String token = r.authorization == null ? "" : r.authorization.replaceFirst("^Bearer ", "");
            String msisdn = (String) resetTokens().remove(token);
            if (msisdn == null || !msisdn.equals(r.param("msisdn"))) {
                return error("main", "Your reset request has expired. Please try again");
            }
            JSONObject member = ApiServer.subscriber(msisdn);
            member.put("password", r.param("new_password")).put("verified", true);
            return ApiServer.reply(200, "result", session(member).toString());
        });
    }

    static JSONObject error(String key, String message) throws JSONException {
        return ApiServer.reply(401, "error", new JSONObject().put(key, message).toString());
    }

    static JSONObject otps() throws JSONException {
        return ApiServer.data.getJSONObject("memberOtps");
    }

    static JSONObject resetTokens() throws JSONException {
        return ApiServer.data.getJSONObject("resetTokens");
    }

    /** Sends (keeps) a new 5-digit OTP for the member, replacing any earlier one; {otp: its reference, msisdn} as JSON text. */
    static String issueOtp(JSONObject member, String purpose) throws JSONException {
        String msisdn = member.getString("msisdn");
        String otpCode = UUID.randomUUID().toString();
        otps().put(msisdn, new JSONObject().put("otp", String.format("%05d", RANDOM.nextInt(100000)))
                .put("otpCode", otpCode).put("purpose", purpose));
        return new JSONObject().put("otp", otpCode).put("msisdn", msisdn).toString();
    }

    /** A new session token for the member: {token, subscriberDetail (the member less the password)}. */
    static JSONObject session(JSONObject member) throws JSONException {
        String token = UUID.randomUUID().toString();
        ApiServer.data.getJSONObject("sessions").put(token, member.getString("msisdn"));
        JSONObject detail = new JSONObject(member.toString());
        detail.remove("password");
        return new JSONObject().put("token", token).put("subscriberDetail", detail.toString());
    }

    /** What registration fills in for a batch member, as JSON text. */
    static String batch(JSONObject member) throws JSONException {
        return new JSONObject().put("mobile", member.getString("msisdn")).put("firstName", member.getString("firstName"))
                .put("middleName", member.getString("middleName")).put("lastName", member.getString("lastName")).toString();
    }

    /** The member's unread notifications, in the shape of the sign-in pop-up (NotificationDialog). */
    static String unread(String msisdn) throws JSONException {
        JSONArray all = ApiServer.data.getJSONArray("notifications");
        JSONArray result = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (!n.getJSONArray("readBy").toString().contains("\"" + msisdn + "\"")) {
                result.put(new JSONObject().put("id", n.getInt("campaignId")).put("always_show", n.optInt("always_show"))
                        .put("image", n.getString("image")).put("title", n.getString("title")).put("content", n.getString("content")));
            }
        }
        return result.toString();
    }
}
