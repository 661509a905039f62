/*
 * Robolectric tests of partner enrollment, from a partner's enroll button on the dashboard's home
 * tab through PartnerEnrollmentActivity, the OTP and unenroll dialogs, to EnrolledPartnerDetails.
 * The helpers build on each other: tapPartner signs in and returns the started intent,
 * openEnrollment builds the enrollment activity from it and waits for the form's fields, submit
 * waits on the request, and openDetails builds the details screen from what enrollment started.
 * Partners, accounts, OTPs and sessions live in ApiServer.data and PartnersApi; tests edit them
 * before opening screens and read them back to check what was kept.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.PartnerAdapter;
import app.dialogs.UnenrollDialog;
import app.dialogs.VerifyOtpDialog;
import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.fragments.DashboardFragment;
import com.nornerel.apps.mvprewards.fragments.MarketplaceFragment;
import com.nornerel.apps.mvprewards.fragments.PartnerEnrollFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import stub.api.ApiServer;
import stub.api.PartnersApi;

@RunWith(RobolectricTestRunner.class)
public class PartnerEnrollmentTest extends AppTestSupport {

    /**
     * Set by tapPartner and openEnrollment. openDetails reads enrollment, so it must follow
     * openEnrollment.
     */
    DashboardActivity dashboard;
    DashboardFragment home;
    PartnerEnrollmentActivity enrollment;

    /**
     * Measures at a fixed 2000-pixel width and up to 3000 pixels high, then lays out at the
     * measured height, so a RecyclerView creates rows for that area; without this, getChildAt and
     * findViewHolderForAdapterPosition can give null.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 2000, view.getMeasuredHeight());
    }

    /**
     * Taps the partner's button on the home tab and gives the screen it starts. The member has no
     * accounts yet, since the home tab lists only the partners not enrolled with.
     */
    Intent tapPartner(String partner) throws Exception {
        ApiServer.data.put("accounts", new JSONArray());
        signIn();
        dashboard = open();
        // Waits for the home tab and for its refresh to end, so the partner list is loaded before
        // it is laid out.
        await(() -> content(dashboard) instanceof DashboardFragment);
        home = (DashboardFragment) content(dashboard);
        await(() -> !home.refreshLayout.isRefreshing());
        layout(home.rvPartners);
        PartnerAdapter adapter = (PartnerAdapter) home.rvPartners.getAdapter();
        // Every position whose partner name matches is clicked; with no match, nothing starts and
        // the returned intent is null.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.partners.get(i).name.equals(partner)) {
                home.rvPartners.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mvp_partner_enrollBtn).performClick();
            }
        }
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** The partner's enrollment form, opened from the home tab, with its first account type's fields. */
    PartnerEnrollFragment openEnrollment(String partner) throws Exception {
        enrollment = Robolectric.buildActivity(PartnerEnrollmentActivity.class, tapPartner(partner)).setup().get();
        PartnerEnrollFragment form = (PartnerEnrollFragment) enrollment.getSupportFragmentManager()
                .findFragmentById(R.id.mvp_partner_enrollment_content);
        // Fields are built after the form loads; any child in dynamicViews means the first type's
        // fields exist.
        await(() -> form.dynamicViews.getChildCount() > 0);
        return form;
    }

    static EditText field(PartnerEnrollFragment form) {
        // Child 1 is the first input, since child 0 is its label (the tests read "Account Number"
        // there).
        return (EditText) form.dynamicViews.getChildAt(1);
    }

    /** Continue, once the debounce of the last tap is over; waits on the request it sends. */
    static void submit(PartnerEnrollFragment form) {
        idle();
        form.btnContinue.performClick();
        // A null dialog also ends the wait, so a submit that never shows one does not hang.
        await(() -> form.progressDialog == null || !form.progressDialog.isShowing());
    }

    /** Enrolls the mobile number with smart up to its OTP dialog. */
    VerifyOtpDialog enrollSmart(String mobile) throws Exception {
        PartnerEnrollFragment form = openEnrollment("smart");
        // The smart mobile field starts as "63"; the full number replaces it.
        assertEquals("63", field(form).getText().toString());
        field(form).setText(mobile);
        submit(form);
        // After the request, the OTP dialog is added to the form's child fragment manager under
        // the tag enrollValidateOtp.
        await(() -> form.getChildFragmentManager().findFragmentByTag("enrollValidateOtp") != null);
        return (VerifyOtpDialog) form.getChildFragmentManager().findFragmentByTag("enrollValidateOtp");
    }

    /** Submits the OTP and waits on the stand-in's answer. */
    static void submitOtp(VerifyOtpDialog dialog, String otp) {
        dialog.otpInput.setText(otp);
        dialog.submitButton.performClick();
        await(() -> dialog.progressLayout.getVisibility() == View.GONE);
    }

    static String otp(String msisdn) throws Exception {
        // OTPs are keyed by the signed-in MSISDN and the enrolled number, joined by a slash.
        return ApiServer.data.getJSONObject("otps").getJSONObject(MSISDN + "/" + msisdn).getString("otp");
    }

    /** The OTP sent for the number, with its first digit changed. */
    static String wrongOtp(String msisdn) throws Exception {
        String sent = otp(msisdn);
        // Changes only the first character: '9' becomes '0' and any other moves up by one, so
        // "12345" gives "22345" and "93210" gives "03210". The result always differs from the sent
        // OTP there.
        return (sent.charAt(0) == '9' ? "0" : String.valueOf((char) (sent.charAt(0) + 1))) + sent.substring(1);
    }

    static JSONObject account(String partner, String msisdn) throws Exception {
        return PartnersApi.account(MSISDN, partner, msisdn);
    }

    /** The screen the enrollment screen started: the enrolled partner's details. */
    EnrolledPartnerDetails openDetails() {
        // Reads the next activity the enrollment screen started, so it must follow a successful
        // submit or a closed OTP dialog.
        Intent intent = shadowOf(enrollment).getNextStartedActivity();
        assertEquals(EnrolledPartnerDetails.class.getName(), intent.getComponent().getClassName());
        EnrolledPartnerDetails details = Robolectric.buildActivity(EnrolledPartnerDetails.class, intent).setup().get();
        // Both lists get adapters asynchronously and are then laid out so their rows exist for
        // getChildAt.
        await(() -> details.enrolledAccount.getAdapter() != null && details.accountTransaction.getAdapter() != null);
        layout(details.enrolledAccount);
        layout(details.accountTransaction);
        return details;
    }

    /** A partner like meralco (an account number, no OTP) under another code. */
    static void addPartner(String code, String name) throws Exception {
        JSONArray partners = ApiServer.data.getJSONObject("settings").getJSONArray("partners");
        // The copy through toString and a new JSONObject is independent, so the copied partner
        // entry stays unchanged.
        partners.put(new JSONObject(partners.getJSONObject(1).toString()).put("partner", code).put("name", name));
    }

    /** Enrolls the account number with the partner, ticking the consent box, up to the partner's details. */
    EnrolledPartnerDetails enrollAccount(String partner, String accountNo) throws Exception {
        PartnerEnrollFragment form = openEnrollment(partner);
        // Ticks consent only when the box is shown, since Continue stays disabled while it is
        // shown and unticked.
        if (form.consent_layout.getVisibility() == View.VISIBLE) {
            form.cboConsent.performClick();
        }
        field(form).setText(accountNo);
        submit(form);
        return openDetails();
    }

    /** Submits the unenroll dialog of the details' first account. */
    static UnenrollDialog unenrollFirst(EnrolledPartnerDetails details) {
        // Tapping the first row's unenroll icon adds the dialog under "unenroll"; idle() commits
        // that before the lookup.
        details.enrolledAccount.getChildAt(0).findViewById(R.id.mvp_enrolled_partner_list_item_unenroll).performClick();
        idle();
        UnenrollDialog dialog = (UnenrollDialog) details.getSupportFragmentManager().findFragmentByTag("unenroll");
        dialog.submitButton.performClick();
        await(() -> dialog.progressLayout.getVisibility() == View.GONE);
        return dialog;
    }

    @Test
    public void partnerButtonOpensEnrollmentWithCarouselTypesAndMissingDetails() throws Exception {
        // Clearing the server record's city and birthdate before the form opens makes the form
        // show its details section.
        JSONObject member = ApiServer.subscriber(MSISDN);
        member.put("city", "").put("birthdate", "");
        PartnerEnrollFragment form = openEnrollment("smart");
        // The home tab's intent carries the partner code, fullpage "0", the member's msisdn and
        // the account types as a string.
        Intent intent = enrollment.getIntent();
        assertEquals("smart", intent.getStringExtra("partner"));
        assertEquals("0", intent.getStringExtra("fullpage"));
        assertEquals(MSISDN, intent.getStringExtra("msisdn"));
        assertTrue(intent.getStringExtra("accountTypes").contains("Postpaid"));
        assertEquals(1, ((ViewPager) form.carouselView.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, form.accountType.getAdapter().getCount());

        // No city or birthdate stored: the form asks for them, the city from the settings' cities.
        assertEquals(View.VISIBLE, form.detailsView.getVisibility());
        assertEquals("juan@example.com", form.emailAddress.getText().toString());
        // Four entries: an empty first entry and three stored cities, with Pasig at position 2.
        assertEquals(4, form.citySpinner.getAdapter().getCount());
        assertEquals("Pasig", form.citySpinner.getAdapter().getItem(2));
        // Digits typed alone are reformatted by the field into year-month-day.
        form.birthDate.setText("19900715");
        assertEquals("1990-07-15", form.birthDate.getText().toString());

        // Lazada opens the partner's details instead.
        addPartner("lazada", "Lazada");
        // tapPartner signs in and opens the dashboard again; for lazada the button starts
        // EnrolledPartnerDetails, which hides the account list and shows lazadaLayout.
        Intent lazada = tapPartner("lazada");
        assertEquals(EnrolledPartnerDetails.class.getName(), lazada.getComponent().getClassName());
        EnrolledPartnerDetails details = Robolectric.buildActivity(EnrolledPartnerDetails.class, lazada).setup().get();
        assertEquals(View.GONE, details.accountListCard.getVisibility());
        assertEquals(View.VISIBLE, details.lazadaLayout.getVisibility());

        // With no cities stored, the city list holds only its empty entry.
        prefs().edit().remove("cities").commit();
        // Rebuilds the enrollment screen from the first intent after the cities key is gone.
        PartnerEnrollmentActivity again = Robolectric.buildActivity(PartnerEnrollmentActivity.class, intent).setup().get();
        PartnerEnrollFragment noCities = (PartnerEnrollFragment) again.getSupportFragmentManager()
                .findFragmentById(R.id.mvp_partner_enrollment_content);
        assertEquals(1, noCities.citySpinner.getAdapter().getCount());
        assertEquals("", noCities.city.getText().toString());
    }

    @Test
    public void enrollingWithoutOtpNeedsConsentAndOpensTheEnrolledPartner() throws Exception {
        PartnerEnrollFragment form = openEnrollment("meralco");
        // Child 0 is the field's label; the consent starts as the short R.string.meralco text.
        assertEquals("Account Number", text(form.dynamicViews.getChildAt(0)));
        assertEquals(View.VISIBLE, form.consent_layout.getVisibility());
        assertEquals(enrollment.getString(R.string.meralco), text(form.tvConsent));
        // The first tap shows the short text again, the second the whole consent.
        form.tvConsent.performClick();
        form.tvConsent.performClick();
        assertTrue(text(form.tvConsent).endsWith("\n\nMeralco may share my bills and payments with MVP Rewards, so that I earn points for them."));
        // Continue stays disabled until the consent box is ticked.
        assertFalse(form.btnContinue.isEnabled());
        form.cboConsent.performClick();
        assertTrue(form.btnContinue.isEnabled());

        // Ten digits fail the 12-digit rule; twelve are accepted and the account is verified with
        // no OTP step.
        field(form).setText("1234567890");
        submit(form);
        assertEquals("Please enter the 12-digit account number", text(form.errorLabel));

        field(form).setText("123456789012");
        submit(form);
        assertEquals("verified", account("meralco", "123456789012").getString("status"));
        EnrolledPartnerDetails details = openDetails();
        // partner holds the code from the started intent, and the first account row shows the
        // enrolled number.
        assertEquals("meralco", details.partner);
        assertEquals("123456789012", text(details.enrolledAccount.getChildAt(0).findViewById(R.id.mvp_enrolled_partner_list_item_msisdn)));
    }

    @Test
    public void mayniladFromTheMergedPartnersTakesItsConsentAccountAndName() throws Exception {
        PartnerEnrollFragment form = openEnrollment("maynilad");
        // The home tab's logos are the stand-in's placeholder picture.
        ImageView logo = home.rvPartners.getChildAt(0).findViewById(R.id.mvp_partner_logo);
        await(() -> logo.getDrawable() != null);
        // Compares the first pixel of the logo bitmap with the expected colour value.
        assertEquals(0xFF78909C, ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0));
        assertEquals("Account Number", text(form.dynamicViews.getChildAt(0)));
        // Child 3 is the account name label and child 4 its input, after the account number's
        // label and field.
        assertEquals("Account Name", text(form.dynamicViews.getChildAt(3)));
        assertEquals("I allow Maynilad to share my account information.", text(form.tvConsent));
        form.cboConsent.performClick();
        field(form).setText("12345678");
        EditText name = (EditText) form.dynamicViews.getChildAt(4);
        // A two-letter name is refused with the bill-name message; the full name is accepted and
        // the account verified.
        name.setText("Ju");
        submit(form);
        assertEquals("Please input the exact name as it appears on your bill.", text(form.errorLabel));

        name.setText("Juan Cruz");
        submit(form);
        assertEquals("verified", account("maynilad", "12345678").getString("status"));
        assertEquals("maynilad", openDetails().partner);
    }

    @Test
    public void continueChecksTypeBirthdateAndNumbersAndShowsTheServersErrors() throws Exception {
        JSONObject smart = ApiServer.data.getJSONObject("settings").getJSONArray("partners").getJSONObject(0);
        // smart's account_types is stored as a JSON string, so it is parsed, extended with a
        // landline type whose field allows 9 to 10 characters, and written back as a string.
        smart.put("account_types", new JSONArray(smart.getString("account_types")).put(new JSONObject()
                .put("id", "5").put("partner_id", "1").put("value", "landline").put("name", "Landline").put("type", "landline")
                .put("fields", new JSONArray().put(new JSONObject().put("name", "landline_number").put("min", 9).put("max", 10)))).toString());
        PartnerEnrollFragment form = openEnrollment("smart");
        // Choosing another type builds its fields.
        form.accountType.setSelection(1);
        await(() -> form.dynamicViews.getChildCount() > 0 && "Account Number".equals(text(form.dynamicViews.getChildAt(0))));
        field(form).setText("12345");
        submit(form);
        assertEquals("Please enter the 10-digit account number as it appears on your bill.", text(form.errorLabel));

        // Back to type 0 rebuilds the mobile field, so the wait is on its "63" prefix; seven
        // digits then give the mobile message.
        form.accountType.setSelection(0);
        await(() -> "63".equals(field(form).getText().toString()));
        field(form).setText("6391711");
        submit(form);
        assertEquals(enrollment.getString(R.string.mobile_validation), text(form.errorLabel));

        // The date message appears even with the short mobile still entered, so the birthdate is
        // checked before the number; month 13 fails the same way with a valid mobile.
        form.birthDate.setText("");
        submit(form);
        assertEquals("Please match the requested date format (YYYY-mm-dd) and try again.", text(form.errorLabel));
        form.birthDate.setText("19901301");
        field(form).setText("639181112222");
        submit(form);
        assertEquals("Please match the requested date format (YYYY-mm-dd) and try again.", text(form.errorLabel));

        // The stand-in refuses an account the member already enrolled.
        ApiServer.data.getJSONArray("accounts").put(new JSONObject().put("sponsor", MSISDN)
                .put("partner", "smart").put("msisdn", "639181112222"));
        // With a valid date, the request reaches ApiServer, which refuses the number already in
        // this member's accounts, and nothing starts.
        form.birthDate.setText("19900131");
        submit(form);
        assertEquals("This account is already enrolled.", text(form.errorLabel));
        assertNull(shadowOf(enrollment).getNextStartedActivity());

        // A landline-only type is checked against its own lengths.
        form.accountType.setSelection(2);
        // Waits for the new type's label; five characters are below its minimum of 9.
        await(() -> "Landline Number".equals(text(form.dynamicViews.getChildAt(0))));
        field(form).setText("12345");
        submit(form);
        assertEquals(enrollment.getString(R.string.landline_srn_validation), text(form.errorLabel));
    }

    @Test
    public void otpChecksLengthRefusesAWrongOtpAndResendIssuesANewOne() throws Exception {
        VerifyOtpDialog dialog = enrollSmart("639171112233");
        // A four-digit OTP is refused at once, with no wait, in tvError; server answers appear in
        // errorText.
        dialog.otpInput.setText("1234");
        dialog.submitButton.performClick();
        assertEquals("Please input a valid OTP", text(dialog.tvError));

        submitOtp(dialog, wrongOtp("639171112233"));
        assertEquals("The OTP is incorrect.", text(dialog.errorText));
        // After a wrong OTP, the account stays pending.
        assertEquals("pending", account("smart", "639171112233").getString("status"));

        // Keeps the current OTP object; after resend the key maps to a different object, so a new
        // OTP was issued, and the dialog asks for the 5-digit code.
        JSONObject first = ApiServer.data.getJSONObject("otps").getJSONObject(MSISDN + "/639171112233");
        dialog.resendButton.performClick();
        await(() -> dialog.progressLayout.getVisibility() == View.GONE);
        assertEquals("Enter the 5-digit OTP we sent to 639171112233.", text(dialog.errorText));
        assertNotSame(first, ApiServer.data.getJSONObject("otps").getJSONObject(MSISDN + "/639171112233"));
        assertNull(shadowOf(enrollment).getNextStartedActivity());
    }

    @Test
    public void aPendingAccountsRowOpensItsOtpAfterAWrongOne() throws Exception {
        VerifyOtpDialog dialog = enrollSmart("639171112233");
        submitOtp(dialog, wrongOtp("639171112233"));
        // Closing after a wrong OTP leads to the details screen, where the pending row opens a
        // verifyCancelOtp dialog offering resend.
        dialog.closeButton.performClick();
        EnrolledPartnerDetails details = openDetails();
        details.enrolledAccount.getChildAt(0).findViewById(R.id.mvp_enrolled_account_partner_relativell).performClick();
        idle();
        VerifyOtpDialog again = (VerifyOtpDialog) details.getSupportFragmentManager().findFragmentByTag("verifyCancelOtp");
        assertEquals("Resend OTP", text(again.resendButton));
        // The correct OTP verifies the account, and closing this dialog starts nothing.
        submitOtp(again, otp("639171112233"));
        assertEquals("Your account 639171112233 is now enrolled.", text(again.errorText));
        assertEquals("verified", account("smart", "639171112233").getString("status"));
        again.closeButton.performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void enrolledPartnerDetailsShowPointsAccountsTransactionsAndLeadOn() throws Exception {
        VerifyOtpDialog dialog = enrollSmart("639171112233");
        submitOtp(dialog, otp("639171112233"));
        dialog.closeButton.performClick();
        EnrolledPartnerDetails details = openDetails();

        // A verified account shows 300 points, zero rebate and an as-of date; tapping its row
        // opens no OTP dialog.
        assertEquals(1, ((ViewPager) details.enrolledAccountCarousel.getChildAt(0)).getAdapter().getCount());
        assertEquals("300", text(details.tvPoints));
        assertEquals("Php 0.00", text(details.tvRebate));
        assertEquals("As of: 11/25/2026", text(details.tvPointDesc));
        View account = details.enrolledAccount.getChildAt(0);
        assertEquals("639171112233", text(account.findViewById(R.id.mvp_enrolled_partner_list_item_msisdn)));
        assertEquals("Verified", text(account.findViewById(R.id.mvp_enrolled_partner_list_item_status)));
        account.findViewById(R.id.mvp_enrolled_account_partner_relativell).performClick();
        assertNull(details.getSupportFragmentManager().findFragmentByTag("verifyCancelOtp"));
        // Two transactions, with the latest in the first row.
        assertEquals(2, details.accountTransaction.getAdapter().getItemCount());
        View latest = details.accountTransaction.getChildAt(0);
        assertEquals("Smart load redeemed", text(latest.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_name)));
        assertEquals("11/25/2026", text(latest.findViewById(R.id.mvp_enrolled_partner_transaction_list_item_date)));

        // The points card opens the partner's marketplace on the dashboard.
        details.pointCard.performClick();
        // Details finishes, and the dashboard shows MarketplaceFragment with the partner code in
        // param2 and the points in param3.
        await(details::isFinishing);
        idle();
        MarketplaceFragment market = (MarketplaceFragment) content(dashboard);
        assertEquals("smart", market.getArguments().getString("param2"));
        assertEquals("300", market.getArguments().getString("param3"));

        // The add button goes back to the partner's enrollment.
        EnrolledPartnerDetails again = Robolectric.buildActivity(EnrolledPartnerDetails.class, details.getIntent()).setup().get();
        again.addEnrollButton.performClick();
        Intent add = shadowOf(again).getNextStartedActivity();
        assertEquals(PartnerEnrollmentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("smart", add.getStringExtra("partner"));
    }

    @Test
    public void unenrollRemovesTheAccountAndRefreshesTheList() throws Exception {
        // Unlinking removes the account from PartnersApi; closing the dialog makes the screen
        // reload the list with a new adapter, now empty, which the test waits for.
        EnrolledPartnerDetails details = enrollAccount("meralco", "123456789012");
        UnenrollDialog dialog = unenrollFirst(details);
        assertEquals("The account was unlinked.", text(dialog.errorText));
        assertNull(account("meralco", "123456789012"));

        RecyclerView.Adapter before = details.enrolledAccount.getAdapter();
        dialog.closeButton.performClick();
        await(() -> details.enrolledAccount.getAdapter() != before);
        assertEquals(0, details.enrolledAccount.getAdapter().getItemCount());
    }

    @Test
    public void unenrollWithNoServerToReachSaysSo() throws Exception {
        EnrolledPartnerDetails details = enrollAccount("meralco", "123456789012");
        // With the API stopped, the dialog shows the internal server error text.
        stopApi();
        assertEquals("Internal server error.", text(unenrollFirst(details).errorText));
    }

    @Test
    public void bayadCenterAccountsCantBeUnlinked() throws Exception {
        addPartner("bayadcenter", "Bayad Center");
        // For bayadcenter the unenroll is refused, and the account stays verified.
        UnenrollDialog dialog = unenrollFirst(enrollAccount("bayadcenter", "123456789012"));
        assertEquals("Sorry you can't unlink this account.", text(dialog.errorText));
        assertEquals("verified", account("bayadcenter", "123456789012").getString("status"));
    }

    @Test
    public void anExpiredSessionOnThePartnersDetailsOpensLogin() throws Exception {
        signIn();
        // Emptying sessions after signIn makes the details screen finish and start LoginActivity
        // with the mobile extra, clearing subscriberDetail and account from preferences.
        ApiServer.data.put("sessions", new JSONObject());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnrolledPartnerDetails.class)
                .putExtra("partner", "smart").putExtra("msisdn", MSISDN);
        EnrolledPartnerDetails details = Robolectric.buildActivity(EnrolledPartnerDetails.class, intent).setup().get();
        await(details::isFinishing);
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("9171234567", login.getStringExtra("mobile"));
        assertFalse(prefs().contains("subscriberDetail") || prefs().contains("account"));
    }
}
