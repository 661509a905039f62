/*
 * Robolectric tests that sign in and open the dashboard before each test, then open one drawer
 * item and drive that screen's views, checking both the UI and the state it leaves behind. Saved
 * results are read back from two places: the member JSON stored under the "subscriberDetail"
 * preference, parsed fresh by member() on each call, and the ApiServer's subscriber record for
 * MSISDN. Failure cases call stopApi before the action. Asynchronous work is waited on with await
 * conditions on a dialog, a label or a field rather than fixed delays.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.fragments.ChangeFragment;
import com.nornerel.apps.mvprewards.fragments.ContactFragment;
import com.nornerel.apps.mvprewards.fragments.FAQFragment;
import com.nornerel.apps.mvprewards.fragments.PrivacyPolicyFragment;
import com.nornerel.apps.mvprewards.fragments.ProfileFragment;
import com.nornerel.apps.mvprewards.fragments.TermsConditionFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.api.ApiServer;

/** The drawer's screens, each opened from its drawer item as the dashboard opens it. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTestSupport {

    /**
     * Set anew before each test by openDashboard; open(int) drives this activity's drawer.
     */
    DashboardActivity dashboard;

    /**
     * JUnit runs this before each test, so each test gets its own dashboard, opened after signIn.
     */
    @Before
    public void openDashboard() throws Exception {
        signIn();
        dashboard = open();
    }

    <T extends Fragment> T open(int item) {
        // The generic return lets callers assign straight to the fragment type they expect; a
        // wrong type fails with ClassCastException at that assignment.
        return openDrawerItem(dashboard, item);
    }

    static JSONObject member() throws Exception {
        // Parses the stored member each call, so assertions see what the screen last saved; if the
        // key is absent, the empty default fails to parse and the test errors.
        return new JSONObject(prefs().getString("subscriberDetail", ""));
    }

    @Test
    public void profileShowsTheMemberAndSavesEmailAndCity() throws Exception {
        // The stored member's fields are expected in the profile views: the member ID label
        // prefixes the mobile number, and the birthday reads as year-month-day.
        ProfileFragment profile = open(R.id.nav_profile);
        assertEquals("Juan P Cruz", profile.displayName.getText().toString());
        assertEquals("Member ID: 639171234567", profile.memberId.getText().toString());
        assertEquals("639171234567", profile.mobile.getText().toString());
        assertEquals("juan@example.com", profile.mEmail.getText().toString());
        assertEquals("Makati", profile.mCity2.getText().toString());
        assertEquals("1990-01-31", profile.mBday.getText().toString());
        // Email starts read-only. The first btnUpdate click switches the form into edit mode and
        // shows the city spinner, whose entry 0 is a prompt rather than a city.
        assertFalse(profile.mEmail.isEnabled());

        click(profile.btnUpdate);
        assertTrue(profile.mEmail.isEnabled());
        assertEquals(View.VISIBLE, profile.mCity.getVisibility());
        assertEquals("Select a city", profile.mCity.getAdapter().getItem(0));
        profile.mEmail.setText("juan.cruz@example.com");
        // Position 2 is used because position 0 is the prompt; the selection copies the city name
        // into mCity2 only once the looper runs, hence idle() before the check.
        profile.mCity.setSelection(2);
        idle();
        assertEquals("Pasig", profile.mCity2.getText().toString());
        // The second click in edit mode saves. The save is asynchronous, so the test waits for
        // errorLbl to appear before checking the message, the stored member and the server record.
        click(profile.btnUpdate);
        await(() -> profile.errorLbl.getVisibility() == View.VISIBLE);

        assertEquals("Your profile has been updated.", profile.errorLbl.getText().toString());
        assertEquals("juan.cruz@example.com", member().getString("MAIL"));
        assertEquals("Pasig", member().getString("city"));
        assertEquals("Pasig", ApiServer.subscriber(MSISDN).getString("city"));
    }

    @Test
    public void profileOfAMemberWithoutALoginNameOrStoredCitiesShowsTheRestAndSavesNothingUnchanged() throws Exception {
        // Drops mvpLogin from the stored member and removes the cities list; commit writes both
        // before the fragment reads them.
        JSONObject member = member();
        member.remove("mvpLogin");
        prefs().edit().putString("subscriberDetail", member.toString()).remove("cities").commit();
        ProfileFragment profile = open(R.id.nav_profile);
        assertEquals("juan@example.com", profile.mEmail.getText().toString());
        assertEquals("Makati", profile.mCity2.getText().toString());
        // Without stored cities, the spinner holds only its prompt entry.
        assertEquals(1, profile.mCity.getAdapter().getCount());

        // Two clicks with no edits enter and leave edit mode: the form locks again and errorLbl
        // stays GONE, so no save message appears.
        click(profile.btnUpdate);
        click(profile.btnUpdate);
        assertFalse(profile.mEmail.isEnabled());
        assertEquals(View.GONE, profile.errorLbl.getVisibility());
    }

    @Test
    public void profileRefusesSelectACityAndShowsTheServersErrors() throws Exception {
        ProfileFragment profile = open(R.id.nav_profile);
        click(profile.btnUpdate);
        // Moving to a real city first makes the return to position 0 a real selection change,
        // which yields the choose-a-city message.
        profile.mCity.setSelection(1);
        idle();
        profile.mCity.setSelection(0);
        idle();
        assertEquals("Please choose a City.", profile.errorLbl.getText().toString());
        assertEquals(View.VISIBLE, profile.errorLbl.getVisibility());

        // The expected message, trailing space included, is asserted exactly. Re-enabled email
        // marks the request as finished, and neither copy of MAIL may have changed.
        profile.mEmail.setText("juan@example");
        click(profile.btnUpdate);
        await(() -> profile.mEmail.isEnabled());
        assertEquals("Please enter a valid email address. ", profile.errorLbl.getText().toString());
        assertEquals("juan@example.com", member().getString("MAIL"));
        assertEquals("juan@example.com", ApiServer.subscriber(MSISDN).getString("MAIL"));

        // With the API stopped, two clicks leave and re-enter edit mode and save again; the wait
        // is on the progress dialog closing.
        stopApi();
        click(profile.btnUpdate);
        click(profile.btnUpdate);
        await(() -> !profile.progressDialog.isShowing());
        assertEquals("Can't connect to the server. Please try again", profile.errorLbl.getText().toString());
    }

    @Test
    public void changePasswordChecksTheFormThenTheOldPasswordThenChangesIt() throws Exception {
        ProfileFragment profile = open(R.id.nav_profile);
        // Change password is reached from the profile screen, not the drawer, and it replaces the
        // dashboard's content.
        click(profile.rootView.findViewById(R.id.mvp_profile_change_pwd));
        ChangeFragment change = (ChangeFragment) content(dashboard);
        View submit = change.rootView.findViewById(R.id.mvp_change_btnSubmit);

        // Each row holds old password, new, confirm and the expected error: empty old password, a
        // too-short new one, an all-lowercase one (message from the app's hint string), and a
        // differing confirmation. Each error is asserted right after the click, with no await.
        String[][] refused = {
                {"", "NewSecret1", "NewSecret1", "Old Password required"},
                {"Secret123", "Short1", "Short1", "Please input a valid password"},
                {"Secret123", "newsecret1", "newsecret1", dashboard.getString(R.string.change_password_hint)},
                {"Secret123", "NewSecret1", "NewSecret2", "Password did not match"}};
        for (String[] form : refused) {
            change.oldPasswordEt.setText(form[0]);
            change.newPasswordEt.setText(form[1]);
            change.confirmPasswordEt.setText(form[2]);
            click(submit);
            assertEquals(form[3], change.errorLabel.getText().toString());
        }

        // A wrong old password passes the form checks but is refused after the request; the new
        // password field keeps its text.
        change.oldPasswordEt.setText("Wrong1234");
        change.newPasswordEt.setText("NewSecret1");
        change.confirmPasswordEt.setText("NewSecret1");
        click(submit);
        await(() -> !change.progressDialog.isShowing());
        assertEquals("\nThe old password is incorrect.\n", change.errorLabel.getText().toString());
        assertEquals("NewSecret1", change.newPasswordEt.getText().toString());

        // Only the old password changes; new and confirm still hold NewSecret1 from the previous
        // attempt.
        change.oldPasswordEt.setText("Secret123");
        click(submit);
        await(() -> !change.progressDialog.isShowing());
        assertEquals("Your password has been changed.", change.errorLabel.getText().toString());
        assertEquals("", change.confirmPasswordEt.getText().toString());
        // The server record and the stored account must both hold the value from the app's own
        // AppUtils.sha1 for the new password, and the account keeps the same mobile.
        String sha1 = app.network.AppUtils.sha1("NewSecret1");
        assertEquals(sha1, ApiServer.subscriber(MSISDN).getString("password"));
        JSONObject account = new JSONObject(prefs().getString("account", ""));
        assertEquals(MSISDN, account.getString("mobile"));
        assertEquals(sha1, account.getString("password"));
    }

    @Test
    public void termsFromTheDrawerTickTheStoredConsentsAndUpdateThem() throws Exception {
        // The general acceptance box is ticked and locked, and one box is built per stored
        // consent, ticked from the member's stored values.
        TermsConditionFragment terms = open(R.id.nav_terms);
        assertTrue(terms.acceptCbo.isChecked());
        assertFalse(terms.acceptCbo.isEnabled());
        assertEquals(2, terms.checkBoxes.size());
        assertTrue(terms.checkBoxes.get(0).isChecked());
        assertFalse(terms.checkBoxes.get(1).isChecked());
        assertEquals("General terms and conditions of the MVP Rewards programme.", text(terms.termsText));

        // After the success label, both the server and the stored member read TCPromo "0" and
        // TCProfiling "1", so the first box maps to TCPromo and the second to TCProfiling.
        terms.checkBoxes.get(0).setChecked(false);
        terms.checkBoxes.get(1).setChecked(true);
        click(terms.btnAccept);
        await(() -> terms.errorLabel.getVisibility() == View.VISIBLE);

        assertEquals("Your preferences have been updated.", terms.errorLabel.getText().toString());
        assertEquals("0", ApiServer.subscriber(MSISDN).getString("TCPromo"));
        assertEquals("1", ApiServer.subscriber(MSISDN).getString("TCProfiling"));
        assertEquals("0", member().getString("TCPromo"));
        assertEquals("1", member().getString("TCProfiling"));
    }

    @Test
    public void aFailedTermsUpdateKeepsTheStoredConsents() throws Exception {
        TermsConditionFragment terms = open(R.id.nav_terms);
        terms.checkBoxes.get(0).setChecked(false);
        // The API is stopped after unticking but before accepting, so the stored member keeps
        // TCPromo "1".
        stopApi();
        click(terms.btnAccept);
        await(() -> terms.errorLabel.getVisibility() == View.VISIBLE);

        assertEquals("Can't connect to the server. Please try again", terms.errorLabel.getText().toString());
        assertEquals("1", member().getString("TCPromo"));
    }

    @Test
    public void termsOpenWithoutStoredTerms() throws Exception {
        // Without stored terms, the text is empty and no consent boxes are built.
        prefs().edit().remove("terms").commit();
        TermsConditionFragment terms = open(R.id.nav_terms);
        assertEquals("", terms.termsText.getText().toString());
        assertEquals(0, terms.checkBoxes.size());
    }

    @Test
    public void privacyPolicyShowsTheTermsDataPrivacyText() throws Exception {
        PrivacyPolicyFragment privacy = open(R.id.nav_privacy);
        assertEquals("How MVP Rewards keeps and uses your data.", text(privacy.privacyContent));
    }

    @Test
    public void contactOpensPagesInTheAppOrTheBrowserAndAnEmailChooser() throws Exception {
        ContactFragment contact = open(R.id.nav_contact);
        // Facebook and Instagram buttons each start an activity whose data is the page URL, read
        // with getNextStartedActivity.
        click(contact.rootView.findViewById(R.id.mvp_contact_fbpage));
        assertEquals("https://www.facebook.com/ExamplePage/", shadowOf(dashboard).getNextStartedActivity().getDataString());
        click(contact.rootView.findViewById(R.id.mvp_contact_insta));
        assertEquals("https://www.instagram.com/ExamplePage/", shadowOf(dashboard).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(dashboard.getPackageManager()).installPackage(facebook);
        click(contact.rootView.findViewById(R.id.mvp_contact_messenger));
        Intent messenger = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, messenger.getAction());
        assertEquals("fb://page/100000000000000", messenger.getDataString());

        // Registers one activity that answers the mailto SENDTO intent. The email button's chooser
        // then lists it by its label, and picking it starts SENDTO to the address, aimed at that
        // package.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.nonLocalizedLabel = "Example Mail";
        shadowOf(dashboard.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "user@example.com", null)), mail);
        click(contact.rootView.findViewById(R.id.mvp_contact_email));
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select email client", shadowOf(chooser).getTitle().toString());
        assertEquals("Example Mail", chooser.getListView().getAdapter().getItem(0));
        shadowOf(chooser).clickOnItem(0);
        Intent email = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("user@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("org.example.mail", email.getPackage());
    }

    @Test
    public void faqListsEachGroupsQuestionsAndTheListGrowsWithTheOpenGroups() throws Exception {
        FAQFragment faq = open(R.id.nav_faq);
        ExpandableListView list = faq.faqList;
        // Three question groups; the answer for group 1, child 0 is read by building the child
        // view directly from the adapter.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("How do I earn points?", list.getExpandableListAdapter().getGroup(0));
        assertEquals("How do I redeem?", list.getExpandableListAdapter().getGroup(2));
        View answer = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertEquals("Twelve months after they are earned.",
                ((TextView) answer.findViewById(R.id.list_label_item)).getText().toString());

        // The list's layout height follows the open groups: expanding group 1 makes it taller and
        // collapsing it makes it shorter. idle() lets the expansion lay out before the height is
        // read.
        int closed = list.getLayoutParams().height;
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertTrue(list.isGroupExpanded(1));
        int open = list.getLayoutParams().height;
        assertTrue(closed + " < " + open, open > closed);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertFalse(list.isGroupExpanded(1));
        assertTrue(list.getLayoutParams().height < open);
    }
}
