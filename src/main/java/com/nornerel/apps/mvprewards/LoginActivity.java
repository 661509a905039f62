package com.nornerel.apps.mvprewards;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import apps.smsgt.com.mvpapp.R;

import app.callbacks.ResultCallback;
import app.dialogs.ConfirmDialog;
import app.network.ApiRequestTask;
import app.network.ApiUrls;
import app.prefs.SessionPrefs;

import com.nornerel.apps.mvprewards.fragments.LoginFragment;
import com.nornerel.apps.mvprewards.fragments.OtpFragment;
import com.nornerel.apps.mvprewards.sharedpref.SharedPrefManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. It hosts the sign-in fragments in frame_content, refreshes the settings the
 * screens read before and after login, and opens the intro slides until they have been skipped.
 */
public class LoginActivity extends AppCompatActivity implements OtpFragment.OtpCallback,
        ApiRequestTask.SessionListener, ResultCallback {

    public static final String[] SETTINGS = {"sliders", "partners", "terms", "cities", "banner", "mvpwallet"};
    public SessionPrefs appPreferences;
    public SharedPrefManager prefManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        appPreferences = new SessionPrefs(this);
        prefManager = new SharedPrefManager(this);

        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("param1", getIntent().getStringExtra("mobile"));
            LoginFragment fragment = new LoginFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }

        // One task per setting, the field name as its tag.
        for (String name : SETTINGS) {
            new ApiRequestTask(this, this, false, null, false, name)
                    .execute("GET", ApiUrls.SETTINGS_URL + "?fieldName=" + name);
        }
    }

    @Override
    public void onResult(String fieldName, String result) {
        try {
            if (result == null) {
                return;
            }
            String value = new JSONObject(new JSONObject(result).getString("result")).getString(fieldName);
            switch (fieldName) {
                case "sliders":
                    appPreferences.setSliders(value);
                    prefManager.setSliderCache(value);
                    break;
                case "partners":
                    appPreferences.setPartners(value);
                    prefManager.setPartnerCache(value);
                    break;
                case "terms":
                    prefManager.setTerms(value);
                    break;
                case "cities":
                    prefManager.setCities(value);
                    break;
                case "banner":
                    prefManager.setBanner(value);
                    break;
                case "mvpwallet":
                    prefManager.setMvpWallet(value);
                    break;
            }
            appPreferences.editor.apply();
            prefManager.commit();

            // The intro reads the stored slides, so it opens once they are here.
            if (fieldName.equals("sliders") && prefManager.getShowSlider()) {
                startActivity(new Intent(this, IntroActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * LoginFragment and OtpFragment have just opened the dashboard, so login leaves the stack.
     */
    @Override
    public void onOtpVerified() {
        finish();
    }

    /**
     * Nothing to do: expiry leads to this screen.
     */
    @Override
    public void onSessionExpired() {
    }

    /**
     * What a screen does when the session expires: clears the session and opens login, alone on
     * the stack, with the stored mobile less its country prefix.
     */
    public static void signOut(Activity from) {
        SessionPrefs session = new SessionPrefs(from);
        String storedAccount = session.getAccount();
        session.editor.remove("subscriberDetail");
        session.editor.remove("account");
        session.editor.remove("isFirstTime");
        session.setShowSlider(false);
        session.editor.apply();
        try {
            Intent intent = new Intent(from, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            String mobile = new JSONObject(storedAccount).getString("mobile");
            intent.putExtra("mobile", mobile.startsWith("63") ? mobile.substring(2) : mobile);
            from.startActivity(intent);
            from.finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0 && "_otpFragment".equals(fragmentManager.getBackStackEntryAt(count - 1).getName())) {
            new ConfirmDialog(this).show();
        } else if (count > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }
}
