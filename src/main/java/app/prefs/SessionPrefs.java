/*
 * Reads and writes app state as strings, plus a boolean and an int, in the private preferences
 * file "mvp". Getters return "" (or 0) when a key is absent; setters stage values on one shared
 * editor, so a value reaches prefs, and thus the getters, only once apply or commit runs on that
 * editor.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionPrefs {
    public SharedPreferences prefs;
    /**
     * One editor for the object's lifetime; all setters write to it and none applies it.
     */
    public SharedPreferences.Editor editor;
    public String key;

    public SessionPrefs(Context context) {
        prefs = context.getSharedPreferences("mvp", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Runs with nothing staged, so it writes no value.
        editor.apply();
    }

    public String getAccount() {
        return prefs.getString("account", "");
    }

    public String getMvpWallet() {
        return prefs.getString("mvpwallet", "");
    }

    public String getMechanics() {
        return prefs.getString("mechanics", "");
    }

    public String getOtherMechanics() {
        return prefs.getString("otherMechanics", "");
    }

    public String getPartners() {
        return prefs.getString("partners", "");
    }

    public String getSliders() {
        return prefs.getString("sliders", "");
    }

    public String getFaqs() {
        return prefs.getString("faqs", "");
    }

    public String getCouponOffer() {
        return prefs.getString("couponOffer", "");
    }

    public String getCities() {
        return prefs.getString("cities", "");
    }

    public void setNotification(String json) {
        editor.putString("notification", json);
    }

    public void setAccount(String json) {
        editor.putString("account", json);
    }

    public void setPartners(String json) {
        editor.putString("partners", json);
    }

    public void setSliders(String json) {
        editor.putString("sliders", json);
    }

    public void setShowSlider(boolean show) {
        editor.putBoolean("showSlider", show);
    }

    public String getTerms() {
        return prefs.getString("terms", "");
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public void setToken(String json) {
        editor.putString("token", json);
    }

    public String getSubscriberDetail() {
        return prefs.getString("subscriberDetail", "");
    }

    public void setSubscriberDetail(String json) {
        editor.putString("subscriberDetail", json);
    }

    /**
     * Unlike the string getters, the default for an absent entry is 0.
     */
    public int getNewLandline() {
        return prefs.getInt("newLandline", 0);
    }

    /**
     * key must be assigned before this pair is used; it selects the entry read and written.
     */
    public String getStoredValue() {
        return prefs.getString(key, "");
    }

    public void setStoredValue(String value) {
        editor.putString(key, value);
    }
}
