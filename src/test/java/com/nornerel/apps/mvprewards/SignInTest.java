/*
 * Robolectric tests of the sign-in flows in LoginActivity: login, registration with terms and OTP,
 * OTP retry and resend, and the forgot-password reset. start launches the activity with showSlider
 * off and waits until terms and banner are saved in preferences. The helpers type into views by
 * id, click after idle, and read the fragment in frame_content. Results are checked against
 * ApiServer.data, whose sessions, memberOtps and subscriber records show what the requests
 * changed. assertSignedInTo closes every successful flow with the same checks: a DashboardActivity
 * start, a finishing LoginActivity, and a saved token and subscriber detail that match the number.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apps.smsgt.com.mvpapp.R;
import app.network.AppUtils;
import stub.api.ApiServer;

import com.nornerel.apps.mvprewards.fragments.ForgotPasswordFragment;
import com.nornerel.apps.mvprewards.fragments.LoginFragment;
import com.nornerel.apps.mvprewards.fragments.OtpFragment;
import com.nornerel.apps.mvprewards.fragments.RegistrationFragment;
import com.nornerel.apps.mvprewards.fragments.ResetPasswordFragment;
import com.nornerel.apps.mvprewards.fragments.TermsConditionFragment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    /**
     * Kept so a test can destroy the activity at its end, as the registration test does.
     */
    ActivityController<LoginActivity> controller;
    LoginActivity activity;

    void start() {
        // Written before the activity is built, so the value is already set when LoginActivity
        // starts.
        prefs().edit().putBoolean("showSlider", false).commit();
        // setup runs create, start and resume and makes the activity visible, so views can be
        // found and clicked right away.
        controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        activity = controller.get();
        // Both keys present mark the startup loads as done; later steps run only after them.
        await(() -> prefs().contains("terms") && prefs().contains("banner"));
    }

    /**
     * idle comes first so that a fragment commit left by the last click is applied before
     * frame_content is read.
     */
    Fragment shown() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    /**
     * setText goes through the TextView type, which EditText fields share, and fires their text
     * watchers; the registration number check relies on that.
     */
    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    void click(int id) {
        idle();
        activity.findViewById(id).performClick();
    }

    String text(int id) {
        return text(activity.findViewById(id));
    }

    /** The OTP the stand-in sent to this number, as the member reads it in the SMS. */
    static String sms(String msisdn) throws Exception {
        // memberOtps is keyed by the full number with the 63 prefix, so callers pass 639201234567,
        // not the ten digits typed.
        return ApiServer.data.getJSONObject("memberOtps").getJSONObject(msisdn).getString("otp");
    }

    void assertSignedInTo(String msisdn) throws Exception {
        // peek leaves the intent in place, so the next line can still take it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The saved token must be a key of the sessions map that points back to the same number.
        assertEquals(msisdn, ApiServer.data.getJSONObject("sessions").getString(prefs().getString("token", "")));
        assertEquals(msisdn, new JSONObject(prefs().getString("subscriberDetail", "")).getString("msisdn"));
    }

    @Test
    public void loginOpensDashboardWithTheSession() throws Exception {
        start();
        // These ten digits, with no leading zero, are what signs in as MSISDN.
        type(R.id.et_mobile, "9171234567");
        type(R.id.login_password, "Secret123");
        click(R.id.btnSubmit);

        assertSignedInTo(MSISDN);
        // The account in preferences keeps the password as AppUtils.sha1 of the text typed.
        assertEquals(AppUtils.sha1("Secret123"), new JSONObject(prefs().getString("account", "")).getString("password"));
        // The notifications loaded at login are saved as a JSON array; the first one's id is
        // checked.
        assertEquals("101", new JSONArray(prefs().getString("notification", "")).getJSONObject(0).getString("id"));
    }

    @Test
    public void loginChecksTheInputAndRoutesTheAnswers() throws Exception {
        start();
        // With both fields empty, a toast is shown rather than the error label.
        click(R.id.btnSubmit);
        assertEquals("Invalid credentials", ShadowToast.getTextOfLatestToast());
        type(R.id.login_password, "Secret123");
        // Ten digits starting with 0 give a format error; the nine digits below give an
        // invalid-number error; ten digits starting with 9 go on to the server.
        type(R.id.et_mobile, "0917123456");
        click(R.id.btnSubmit);
        assertEquals("Please input a valid format", text(R.id.login_error_label));
        type(R.id.et_mobile, "917123456");
        click(R.id.btnSubmit);
        assertEquals("Please input a valid number", text(R.id.login_error_label));

        type(R.id.et_mobile, "9171234567");
        type(R.id.login_password, "Secret124");
        click(R.id.btnSubmit);
        // A wrong password is refused by the server, so the label is awaited rather than read at
        // once, and the screen stays on login.
        await(() -> text(R.id.login_error_label).equals("Invalid mobile number or password"));
        assertTrue(shown() instanceof LoginFragment);

        // Loaded by a partner, never registered: registration opens with the member's names.
        type(R.id.et_mobile, "9189998888");
        // The password field still holds the wrong one from before; for this number the answer
        // opens registration anyway, filled from the server record.
        click(R.id.btnSubmit);
        await(() -> shown() instanceof RegistrationFragment);
        assertEquals("9189998888", text(R.id.mvp_registration_mobile));
        assertEquals("Santos", text(R.id.mvp_registration_lname));
    }

    @Test
    public void registrationAcceptsTheTermsAndVerifiesTheOtp() throws Exception {
        start();
        click(R.id.login_reg_link);
        RegistrationFragment registration = (RegistrationFragment) shown();
        type(R.id.mvp_registration_mobile, "9201234567");
        // mobileValid turns true only once the number check returns, and the form is sent only
        // after it holds.
        await(() -> registration.mobileValid);
        type(R.id.mvp_registration_lname, "Dela Cruz");
        type(R.id.mvp_registration_fname, "Ana");
        type(R.id.mvp_registration_mi, "M");
        type(R.id.mvp_registration_pwd, "Passw0rd");
        type(R.id.mvp_registration_confirm_password, "Passw0rd");
        click(R.id.reg_button_enter);

        TermsConditionFragment terms = (TermsConditionFragment) shown();
        assertEquals(2, terms.rvTerms.getAdapter().getItemCount());
        // Accept starts disabled; after the first listed term's checkbox and terms_box_6 are
        // ticked it is enabled.
        assertFalse(terms.btnAccept.isEnabled());
        terms.rvTerms.getChildAt(0).findViewById(R.id.terms_cbo).performClick();
        click(R.id.terms_box_6);
        assertTrue(terms.btnAccept.isEnabled());
        click(R.id.terms_button_accept);

        await(() -> shown() instanceof OtpFragment);
        // The OTP screen shows the number with 63 added in front of the ten digits typed.
        assertEquals("639201234567", text(R.id.otp_mobile_num));
        type(R.id.otp_edit_field, sms("639201234567"));
        click(R.id.otp_button_continue);
        assertSignedInTo("639201234567");
        JSONObject member = ApiServer.subscriber("639201234567");
        assertTrue(member.getBoolean("verified"));
        assertEquals(AppUtils.sha1("Passw0rd"), member.getString("password"));
        assertEquals("Ana", member.getString("firstName"));
        // With only the first of the two listed terms ticked, the record gets TCPromo 1 and
        // TCProfiling 0.
        assertEquals("1", member.getString("TCPromo"));
        assertEquals("0", member.getString("TCProfiling"));
        controller.destroy(); // the terms screen stops its button's spinner
    }

    @Test
    public void registrationChecksTheNumberNamesAndPassword() throws Exception {
        start();
        click(R.id.login_reg_link);
        RegistrationFragment registration = (RegistrationFragment) shown();
        // A number already in ApiServer fails the check: an error under the field and mobileValid
        // false.
        type(R.id.mvp_registration_mobile, "9171234567");
        await(() -> text(R.id.mvp_registration_error_mobile).equals("Mobile number is already registered"));
        assertFalse(registration.mobileValid);

        type(R.id.mvp_registration_mobile, "0917123456");
        type(R.id.mvp_registration_lname, "C");
        type(R.id.mvp_registration_pwd, "passw0rd");
        type(R.id.mvp_registration_confirm_password, "Passw0rd");
        // One send shows every error at once, so the checks do not stop at the first failure: a
        // one-letter last name, an empty first name, an all-lowercase password and a confirmation
        // that differs each get their own label.
        click(R.id.reg_button_enter);
        assertEquals("Please input a valid format", text(R.id.mvp_registration_error_mobile));
        assertEquals("Please input a valid last name", text(R.id.mvp_registration_error_lastname));
        assertEquals("Please input a valid first name", text(R.id.mvp_registration_error_firstname));
        assertEquals(activity.getString(R.string.change_password_hint), text(R.id.mvp_registration_error_password));
        assertEquals("Password did not match", text(R.id.mvp_registration_error_confpassword));
        // A five-character password gets a different message from the all-lowercase one above.
        type(R.id.mvp_registration_pwd, "Pass0");
        click(R.id.reg_button_enter);
        assertEquals("Please input a valid password", text(R.id.mvp_registration_error_password));
        assertTrue(shown() instanceof RegistrationFragment);
    }

    @Test
    public void otpChecksTheCodeAndResendsIt() throws Exception {
        start();
        // For this number login leads to the OTP screen; the correct code at the end marks the
        // record verified.
        type(R.id.et_mobile, "9175550000");
        type(R.id.login_password, "Secret123");
        click(R.id.btnSubmit);
        await(() -> shown() instanceof OtpFragment);

        // Four digits are refused with a toast, shown right away rather than awaited like the
        // server's answer below.
        type(R.id.otp_edit_field, "1234");
        click(R.id.otp_button_continue);
        assertEquals("Please input a valid OTP.", ShadowToast.getTextOfLatestToast());
        String first = sms("639175550000");
        // A code sure to differ from the one sent: 00000, or 11111 when the sent code is itself
        // 00000.
        type(R.id.otp_edit_field, first.equals("00000") ? "11111" : "00000");
        click(R.id.otp_button_continue);
        await(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));

        // sms is read again after the resend, and the code stored then is what is typed.
        click(R.id.otp_resend_otp);
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("A new OTP has been sent"));
        type(R.id.otp_edit_field, sms("639175550000"));
        click(R.id.otp_button_continue);
        assertSignedInTo("639175550000");
        assertTrue(ApiServer.subscriber("639175550000").getBoolean("verified"));
    }

    @Test
    public void forgotPasswordResetsItThroughTheOtp() throws Exception {
        // A member with no email on file
        ApiServer.subscriber(MSISDN).remove("MAIL");
        // The email is removed before start, so every request in this test sees the member without
        // one.
        start();
        click(R.id.login_forgot_pwd);
        assertTrue(shown() instanceof ForgotPasswordFragment);
        type(R.id.et_mobile, "9171234567");
        click(R.id.mvp_forgot_btnSubmit);
        await(() -> shown() instanceof OtpFragment);

        // Back on the OTP step asks first; yes returns to the number.
        activity.onBackPressed();
        // The confirmation is the latest dialog; its positive button returns to the number, which
        // is still filled in, so the submit below sends it again without retyping.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm_positive).performClick();
        assertTrue(shown() instanceof ForgotPasswordFragment);
        click(R.id.mvp_forgot_btnSubmit);
        await(() -> shown() instanceof OtpFragment);
        // The code is read only after the second submit, from what is stored for the number then.
        type(R.id.otp_edit_field, sms(MSISDN));
        click(R.id.otp_button_continue);
        await(() -> shown() instanceof ResetPasswordFragment);

        type(R.id.mvp_reset_password, "Newpass1");
        click(R.id.mvp_reset_btnSubmit);
        assertEquals("Password did not match", text(R.id.mvp_reset_error_label));
        // Newpas1 with an empty confirmation gives the invalid-password message, not the mismatch,
        // so the password rule is checked before the match.
        type(R.id.mvp_reset_password, "Newpas1");
        click(R.id.mvp_reset_btnSubmit);
        assertEquals("Please input a valid password", text(R.id.mvp_reset_error_label));
        type(R.id.mvp_reset_password, "Newpass1");
        type(R.id.mvp_reset_etConfirmPassword, "Newpass1");
        click(R.id.mvp_reset_btnSubmit);
        // A reset ends signed in, with the new hash both in the server record and in preferences.
        assertSignedInTo(MSISDN);
        assertEquals(AppUtils.sha1("Newpass1"), ApiServer.subscriber(MSISDN).getString("password"));
        assertEquals(AppUtils.sha1("Newpass1"), new JSONObject(prefs().getString("account", "")).getString("password"));
    }

    @Test
    public void forgotPasswordChecksTheNumber() throws Exception {
        start();
        click(R.id.login_forgot_pwd);
        click(R.id.mvp_forgot_btnSubmit);
        // An empty field is refused at once, before any request.
        assertEquals("Please input your mobile number", text(R.id.forgot_error_label));
        type(R.id.et_mobile, "917");
        click(R.id.mvp_forgot_btnSubmit);
        // The short number, the unknown number and the unregistered one below are awaited, as
        // their answers may come after the click.
        await(() -> text(R.id.forgot_error_label).equals("Please input a valid mobile number"));
        type(R.id.et_mobile, "9170000000");
        click(R.id.mvp_forgot_btnSubmit);
        await(() -> text(R.id.forgot_error_label).equals("Mobile number is not registered"));
        type(R.id.et_mobile, "9189998888");
        click(R.id.mvp_forgot_btnSubmit);
        // As at login, a number known only to a partner leads to registration.
        await(() -> shown() instanceof RegistrationFragment);
    }
}
