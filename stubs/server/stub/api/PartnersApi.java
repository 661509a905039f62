// Part of the API stand-in (see ApiServer): partner enrollment, partner OTPs, enrolled accounts.
package stub.api;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnersApi {

    /** Partners whose accounts are confirmed by an OTP sent to the account's mobile number. */
    static final String OTP_PARTNERS = " smart tnt sun smartretailer ";

    public static void register() {
        // {success, result}: the member's accounts grouped by partner, as JSON text.
        ApiServer.routes.put("v5/partner/getEnrolledAccounts", r -> {
            String msisdn = r.subscriber().getString("msisdn");
            JSONArray accounts = accounts(msisdn, r.param("partner"));
            JSONArray result = new JSONArray();
            // The redeem screens are also told of a partner with no accounts.
            if (accounts.length() > 0 || "redeem".equals(r.param("page"))) {
                result.put(new JSONObject().put("partnerName", r.param("partner")).put("accounts", accounts.toString()));
            }
            return new JSONObject().put("success", true).put("result", result.toString());
        });

        // Enrolls an account of one of the partner's account types for the member (sponsor): the
        // type's fields must be filled as the type requires, and the account not yet enrolled.
        // OTP partners get a pending account and an OTP: result {otpTest, otp, message, msisdn}.
        ApiServer.routes.put("enrollPartnerAccount", r -> {
            JSONObject member = r.subscriber();
            String sponsor = member.getString("msisdn");
            String code = r.param("partner");
            JSONObject partner = partner(code);
            if (partner == null || partner.getInt("enroll") != 1) {
                return ApiServer.failure(400, "partner", "This partner takes no enrollment.");
            }
            JSONObject type = null;
            JSONArray types = new JSONArray(partner.getString("account_types"));
            for (int i = 0; i < types.length(); i++) {
                if (types.getJSONObject(i).getString("id").equals(r.param("account_type"))) {
                    type = types.getJSONObject(i);
                }
            }
            if (type == null) {
                return ApiServer.failure(400, "account_type", "Please choose an account type.");
            }
            String mobile = "", accountNo = "", landline = "";
            JSONArray fields = type.getJSONArray("fields");
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                String name = field.getString("name");
                String value = r.param(name) == null ? "" : r.param(name);
                // The app sends mobile numbers without their 63.
                boolean ok = name.contains("mobile") ? value.matches("9\\d{9}")
                        : value.length() >= field.optInt("min", 1) && value.length() <= field.optInt("max", 99);
                if (!ok) {
                    return ApiServer.failure(400, name, "Please enter a valid " + field.getString("label") + ".");
                }
                if (name.contains("mobile")) {
                    mobile = "63" + value;
                } else if (name.contains("landline")) {
                    landline = value;
                } else if (name.contains("account")) {
                    accountNo = value;
                }
            }
            // An account enrolled by its mobile number has that number as its account number.
            accountNo = mobile.isEmpty() ? accountNo : mobile;
            String msisdn = accountNo.isEmpty() ? landline : accountNo;
            JSONArray enrolled = accounts(sponsor, code);
            for (int i = 0; i < enrolled.length(); i++) {
                if (enrolled.getJSONObject(i).getString("msisdn").equals(msisdn)) {
                    return ApiServer.failure(400, "account", "This account is already enrolled.");
                }
            }
            if (enrolled.length() >= partner.getInt("max_limit")) {
                return ApiServer.failure(400, "account", "You have enrolled the most accounts this partner allows.");
            }
            boolean otp = OTP_PARTNERS.contains(" " + code + " ");
            ApiServer.data.getJSONArray("accounts").put(new JSONObject().put("sponsor", sponsor).put("partner", code)
                    .put("msisdn", msisdn).put("account_type", type.getString("value"))
                    .put("status", otp ? "pending" : "verified").put("status_change_date", java.time.LocalDate.now().toString())
                    .put("account_no", accountNo).put("landline_no", landline).put("mobile_no", mobile)
                    .put("enrollChannel", r.param("enrollChannel")));
            JSONObject reply = new JSONObject().put("status", 200).put("success", true).put("partner", code);
            if (otp) {
                return reply.put("result", issueOtp(sponsor, code, msisdn).toString());
            }
            return reply.put("result", "Your " + partner.getString("name") + " account " + msisdn + " is now enrolled.");
        });

        // Confirms a pending account with the OTP last sent for it.
        ApiServer.routes.put("partner/validateOtp", r -> {
            String sponsor = r.subscriber().getString("msisdn");
            JSONObject account = account(sponsor, r.param("partner"), r.param("msisdn"));
            JSONObject pending = otps().optJSONObject(sponsor + "/" + r.param("msisdn"));
            if (account == null || pending == null || !pending.getString("otp").equals(r.param("otp"))) {
                return ApiServer.reply(400, "error", new JSONObject().put("otp", "The OTP is incorrect.").toString());
            }
            otps().remove(sponsor + "/" + r.param("msisdn"));
            account.put("status", "verified").put("status_change_date", java.time.LocalDate.now().toString());
            return ApiServer.reply(200, "result", "Your account " + r.param("msisdn") + " is now enrolled.");
        });

        // Sends a new OTP for the member's pending account of the partner with this number.
        ApiServer.routes.put("partner/resendOtp", r -> {
            String sponsor = r.subscriber().getString("msisdn");
            JSONObject pending = otps().optJSONObject(sponsor + "/" + r.param("msisdn"));
            if (pending == null || !pending.getString("partner").equals(r.param("partner"))) {
                return ApiServer.reply(404, "error", new JSONObject().put("msisdn", "No pending enrollment.").toString());
            }
            return ApiServer.reply(200, "result", issueOtp(sponsor, pending.getString("partner"), r.param("msisdn")).toString());
        });

        // The partner's points and rebates of the member, and the member's transactions with it.
        ApiServer.routes.put("v5/partner/getBonusAndDeals", r -> {
            JSONObject member = r.subscriber();
            String code = r.param("partner");
            JSONArray all = ApiServer.data.getJSONArray("transactions");
            JSONArray list = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.getJSONObject(i);
                if (t.getString("msisdn").equals(member.getString("msisdn")) && t.getString("partner").equals(code)) {
                    list.put(t);
                }
            }
            return ApiServer.reply(200, "result", list.toString()).put("points", String.valueOf(RedeemApi.points(member, code)))
                    .put("rebates", member.getJSONObject("rebates").optDouble(code, 0));
        });

        // Unlinks one of the member's accounts (or cancels its pending enrollment).
        ApiServer.routes.put("deleteSubscription", r -> {
            String sponsor = r.subscriber().getString("msisdn");
            JSONObject partner = partner(r.param("partner"));
            JSONObject account = account(sponsor, r.param("partner"), r.param("msisdn"));
            if (!sponsor.equals(r.param("sponsor_msisdn")) || account == null) {
                return ApiServer.failure(400, "msisdn", "No such enrolled account.");
            }
            if (partner.getInt("unlink") != 1) {
                return ApiServer.failure(400, "partner", "Accounts of this partner can't be unlinked.");
            }
            JSONArray all = ApiServer.data.getJSONArray("accounts");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i) == account) {
                    all.remove(i);
                    break;
                }
            }
            otps().remove(sponsor + "/" + r.param("msisdn"));
            return new JSONObject().put("status", 200).put("success", true).put("result", "The account was unlinked.");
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

    /** The member's (sponsor's) account with this number at the partner, or null. */
    public static JSONObject account(String sponsor, String partner, String msisdn) throws JSONException {
        JSONArray accounts = accounts(sponsor, partner);
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("msisdn").equals(msisdn)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    /** The partner with this code, from the settings' partners or the new partners the dashboard merges in. */
    static JSONObject partner(String code) throws JSONException {
        for (JSONArray partners : new JSONArray[]{ApiServer.data.getJSONObject("settings").getJSONArray("partners"),
                ApiServer.data.getJSONObject("newPartners").getJSONArray("partner")}) {
            for (int i = 0; i < partners.length(); i++) {
                if (partners.getJSONObject(i).getString("partner").equals(code)) {
                    return partners.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The OTPs sent for pending accounts, by "sponsor/msisdn". */
    static JSONObject otps() throws JSONException {
        if (!ApiServer.data.has("otps")) {
            ApiServer.data.put("otps", new JSONObject());
        }
        return ApiServer.data.getJSONObject("otps");
    }

    /** A new five-digit OTP "sent" to the account's number; the reply never holds the code itself. */
    static JSONObject issueOtp(String sponsor, String partner, String msisdn) throws JSONException {
        String otp = String.format("%05d", new Random().nextInt(100000));
        otps().put(sponsor + "/" + msisdn, new JSONObject().put("partner", partner).put("otp", otp));
        return new JSONObject().put("otpTest", 0).put("otp", "").put("msisdn", msisdn)
                .put("message", "Enter the 5-digit OTP we sent to " + msisdn + ".");
    }
}
