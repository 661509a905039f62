/*
 * Wraps the app-private preferences file named by PREF_NAME. All setters stage values on one
 * editor that belongs to the instance, and getters read from the stored preferences. A staged
 * value is not visible to a getter and is not persisted until commit or remove calls apply on that
 * editor. Two instances have separate editors, so committing one does not apply values staged on
 * the other.
 */
package com.nornerel.apps.mvprewards.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {
    private SharedPreferences pref;
    private SharedPreferences.Editor prefEditor;
    private Context context;
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "mvp";

    private String json_key;

    /**
     * The editor is created once and reused by every setter. The apply at the end runs with
     * nothing staged.
     */
    public SharedPrefManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        prefEditor = pref.edit();
        prefEditor.apply();
    }

    public void setIsFirstTime(boolean b) {
        prefEditor.putBoolean("isFirstTime", b);
    }

    /**
     * Defaults to true when the key has never been stored; showSlider and showNotif also default
     * to true, while partnerx defaults to false.
     */
    public boolean getIsFirstTime() {
        return pref.getBoolean("isFirstTime", true);
    }

    public void setShowSlider(boolean b) {
        prefEditor.putBoolean("showSlider", b);
    }

    public boolean getShowSlider() {
        return pref.getBoolean("showSlider", true);
    }

    public void setSlider(String res) {
        prefEditor.putString("sliders", res);
    }

    public String getSlider() {
        return pref.getString("sliders", "");
    }

    public void setFaqs(String res) {
        prefEditor.putString("faqs", res);
    }

    public String getFaqs() {
        return pref.getString("faqs", "");
    }

    public void setPartners(String res) {
        prefEditor.putString("partners", res);
    }

    public String getPartners() {
        return pref.getString("partners", "");
    }

    public void setMechanics(String res) {
        prefEditor.putString("mechanics", res);
    }

    public String getMechanics() {
        return pref.getString("mechanics", "");
    }

    public void setTerms(String res) {
        prefEditor.putString("terms", res);
    }

    public String getTerms() {
        return pref.getString("terms", "");
    }

    public void setCities(String res) {
        prefEditor.putString("cities", res);
    }

    public String getCities() {
        return pref.getString("cities", "");
    }

    public void setOtherMechanics(String res) {
        prefEditor.putString("otherMechanics", res);
    }

    public String getOtherMechanics() {
        return pref.getString("otherMechanics", "");
    }

    public void setMayniladTNC(String res) {
        prefEditor.putString("mayniladTerms", res);
    }

    public String getMayniladTNC() {
        return pref.getString("mayniladTerms", "");
    }

    /**
     * Stored as an int rather than a boolean; isNewLandline returns 0 until a value has been
     * committed.
     */
    public void setIsNewLandline(int res) {
        prefEditor.putInt("newLandline", res);
    }

    public int isNewLandline() {
        return pref.getInt("newLandline", 0);
    }

    public void setAutologinAccount(String account) {
        prefEditor.putString("account", account);
    }

    public String getAutologinAccount() {
        return pref.getString("account", "");
    }

    public void setToken(String token) {
        prefEditor.putString("token", token);
    }

    public String getToken() {
        return pref.getString("token", "");
    }

    public void setSubscriberDetail(String subscriberDetail) {
        prefEditor.putString("subscriberDetail", subscriberDetail);
    }

    public String getSubscriberDetail() {
        return pref.getString("subscriberDetail", "");
    }

    /**
     * The key comes from setKeyJson, so setKeyJson must be called first; a different key set later
     * makes getCouponVoucher read a different entry.
     */
    public void setCouponVoucher(String res) {
        prefEditor.putString(getKeyJson(), res);
    }

    public String getCouponVoucher() {
        return pref.getString(getKeyJson(), "");
    }

    public void setCouponOffer(String coupon) {
        prefEditor.putString("couponOffer", coupon);
    }

    public String getCouponOffer() {
        return pref.getString("couponOffer", "");
    }

    /**
     * The key is held only in this instance's memory and is not saved in the preferences.
     */
    public void setKeyJson(String keyJson) {
        json_key = keyJson;
    }

    private String getKeyJson() {
        return json_key;
    }

    public void setPartnerX(boolean b) {
        prefEditor.putBoolean("partnerx", b);
    }

    public boolean isPartnerXCalled() {
        return pref.getBoolean("partnerx", false);
    }

    public void setSliderCache(String res) {
        prefEditor.putString("slider_cache", res);
    }

    public String getSliderCache() {
        return pref.getString("slider_cache", "");
    }

    public void setPartnerCache(String res) {
        prefEditor.putString("partner_cache", res);
    }

    public String getPartnerCache() {
        return pref.getString("partner_cache", "");
    }

    public void showNotif(boolean b) {
        prefEditor.putBoolean("showNotif", b);
    }

    public boolean isShowNotif() {
        return pref.getBoolean("showNotif", true);
    }

    public void setNotification(String res) {
        prefEditor.putString("notification", res);
    }

    public String getNotification() {
        return pref.getString("notification", "");
    }

    public void setMvpWallet(String res) {
        prefEditor.putString("mvpwallet", res);
    }

    public String getMvpWallet() {
        return pref.getString("mvpwallet", "");
    }

    public void setBanner(String res) {
        prefEditor.putString("banner", res);
    }

    public String getBanner() {
        return pref.getString("banner", "");
    }

    /**
     * Only stages the removal of all keys; nothing is erased on disk until commit or remove
     * applies the editor.
     */
    public void clear() {
        prefEditor.clear();
    }

    /**
     * Applies straight away, which also writes any other changes still staged on this editor,
     * including a pending clear.
     */
    public void remove(String key) {
        prefEditor.remove(key);
        prefEditor.apply();
    }

    /**
     * Uses apply, which updates the in-memory preferences at once and writes to disk in the
     * background, returning no success result.
     */
    public void commit() {
        prefEditor.apply();
    }
}
