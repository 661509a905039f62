/*
 * Robolectric tests of the launch path. On a first start, LoginActivity stores the fetched
 * settings in preferences, starts IntroActivity and finishes; the intro's skip button clears
 * showSlider and starts LoginActivity again, which shows the login form. When showSlider is
 * already false, LoginActivity stays open, shows the form at once and fills the mobile field from
 * the "mobile" extra. assertLoginForm is the check both tests share.
 */
package com.nornerel.apps.mvprewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import apps.smsgt.com.mvpapp.R;

import com.nornerel.apps.mvprewards.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void firstStartStoresSettingsOpensIntroAndSkipLeadsToLogin() throws Exception {
        LoginActivity launcher = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The launcher finishes and writes its settings asynchronously, so both are waited on
        // before the started intent is read.
        await(launcher::isFinishing);
        await(() -> prefs().contains("mvpwallet") && prefs().contains("banner") && prefs().contains("cities"));
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), opened.getComponent().getClassName());

        // Each preference key must exist after the first start; the key name is the failure
        // message.
        for (String name : new String[]{"sliders", "slider_cache", "partners", "partner_cache", "terms", "cities", "banner", "mvpwallet"}) {
            assertTrue(name, prefs().contains(name));
        }
        assertEquals("Makati", new org.json.JSONArray(prefs().getString("cities", "")).getJSONObject(0).getString("city"));
        assertTrue(launcher.isFinishing());

        // The intro is built from the intent the launcher started, with three slides and three
        // dots.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, opened).setup().get();
        assertEquals(3, intro.dotsLayout.getChildCount());
        assertEquals(3, intro.viewPager.getAdapter().getCount());
        assertEquals(intro.getString(R.string.next), intro.nextButton.getText().toString());

        intro.skipButton.performClick();
        assertFalse(prefs().getBoolean("showSlider", true));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertLoginForm(login.get());
    }

    @Test
    public void laterStartGoesStraightToLoginFormWithTheMobile() throws Exception {
        prefs().edit().putBoolean("showSlider", false).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("mobile", "9171234567");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The sliders key marks that startup work is done; idle() then runs any pending start, so
        // the null check on started activities is meaningful.
        await(() -> prefs().contains("sliders"));
        idle();

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertLoginForm(login);
        assertEquals("9171234567", ((android.widget.EditText) login.findViewById(R.id.et_mobile)).getText().toString());
    }

    static void assertLoginForm(LoginActivity login) {
        // The form counts as shown when LoginFragment fills frame_content and both the visible
        // submit button and the password field exist.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof LoginFragment);
        View button = login.findViewById(R.id.btnSubmit);
        assertNotNull(button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNotNull(login.findViewById(R.id.login_password));
    }
}
