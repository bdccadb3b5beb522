/*
 * Process-wide wrapper over one private SharedPreferences file, holding the app version, login
 * credentials, profile fields, device token and id, image links and a cache flag.
 * initPreferenceManager must run before getInstances, which returns null until then.
 * RealmController calls getInstances during its own setup, so this init has to come first. Each
 * setter writes one key and calls commit, which writes synchronously and blocks the calling
 * thread. clearUserNamePasswordCache drops the logged-in user's keys but keeps device, version,
 * phone, login-type and image data.
 */
package com.obreto.format.core.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.obreto.format.core.constants.AppConst;

/**
 * Managements Preference
 */
public class PreferenceManager {

    /**
     * Changing this file name makes every stored value unreachable, including the saved app
     * version, which then reports a new version on the next launch.
     */
    private static final String APP_PREFERENCE_NAME = "tokyo_life";
    private static final String PREF_APP_VERSION = "app_version";
    private static PreferenceManager instances;
    private SharedPreferences sharedpreferences;

    private static final String PREF_AVATAR_USER = "user_avatar";
    private static final String PREF_FULLNAME_USER = "PREF_FULLNAME_USER";
    private static final String PREF_DEVICE_TOKEN = "device_token";
    private static final String PREF_DEVICE_ID = "device_id";
    private static final String PREF_CLEAR_CACHE = "is_clear_cache";
    private static final String PREF_USER_NAME = "user_name";
    private static final String PREF_PASS_WORD = "pass_word";
    private static final String PREF_USER_ID = "user_id";
    private static final String PREF_USER_PHONE = "user_phone";
    private static final String PREF_USER_POINT = "PREF_USER_POINT";
    private static final String PREF_POPUP_GIF_IMAGE = "PREF_POPUP_GIF_IMAGE";
    private static final String PREF_LOGIN_BANNER = "PREF_LOGIN_BANNER";
    private static final String PREF_LOGIN_TYPE = "PREF_LOGIN_TYPE";

    /**
     * Only the first call creates the instance, so a later call with another Context is ignored.
     * This method is not synchronized, unlike getInstances.
     */
    public static void initPreferenceManager(Context context) {
        if (instances == null) {
            instances = new PreferenceManager(context);
        }
    }

    public static synchronized PreferenceManager getInstances() {
        return instances;
    }

    /**
     * Public, so building one directly gives a second wrapper over the same file, which the
     * singleton never sees.
     */
    public PreferenceManager(Context context) {
        sharedpreferences = context.getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public void setAppVersion(String appVersion){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_APP_VERSION, appVersion);
        // commit returns whether the write succeeded, and every setter here ignores that result.
        editor.commit();
    }

    public String getAppVersion(){
        return sharedpreferences.getString(PREF_APP_VERSION, null);
    }

    /**
     * Returns true when nothing is stored, as on a first install, or when the stored value
     * differs. Stored "1.0.0" against APP_VERSION "1.1.0" gives true, and stored "1.1.0" gives
     * false.
     */
    public boolean isNewVersionUpdate() {
        String prefAppVersion = getAppVersion();
        if (prefAppVersion != null && AppConst.APP_VERSION.equals(prefAppVersion)) {
            return false;
        } else {
            return true;
        }
    }

    public void setUserId(String id) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_USER_ID, id);
        editor.commit();
    }

    public String getUserId() {
        return sharedpreferences.getString(PREF_USER_ID, null);
    }

    public void setUserName(String name) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_USER_NAME, name);
        editor.commit();
    }

    public String getUserName() {
        return sharedpreferences.getString(PREF_USER_NAME, null);
    }

    public void setPassword(String password) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_PASS_WORD, password);
        editor.commit();
    }

    public String getPassword() {
        return sharedpreferences.getString(PREF_PASS_WORD, null);
    }

    public void setUserPhone(String phone) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_USER_PHONE, phone);
        editor.commit();
    }

    public String getUserPhone() {
        return sharedpreferences.getString(PREF_USER_PHONE, null);
    }


    public void setLoginType(String loginType) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_LOGIN_TYPE, loginType);
        editor.commit();
    }

    public String getLoginType() {
        // Defaults to "N" when never set, unlike the other string getters, which default to null.
        return sharedpreferences.getString(PREF_LOGIN_TYPE, "N");
    }

    /**
     * Removes the user name, password, user id, full name, avatar and point. Phone, login type,
     * device token and id, app version, popup and banner links, and the cache flag stay.
     */
    public void clearUserNamePasswordCache() {

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.remove(PREF_USER_NAME);
        editor.remove(PREF_PASS_WORD);
        editor.remove(PREF_USER_ID);
        editor.remove(PREF_FULLNAME_USER);
        editor.remove(PREF_AVATAR_USER);
        editor.remove(PREF_USER_POINT);
        editor.commit();
    }

    public void setAvatar(String imageUrl) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_AVATAR_USER, imageUrl);
        editor.commit();
    }

    public String getAvatar() {
        return sharedpreferences.getString(PREF_AVATAR_USER, null);
    }

    public void setFullName(String name) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_FULLNAME_USER, name);
        editor.commit();
    }

    public String getFullName() {
        return sharedpreferences.getString(PREF_FULLNAME_USER, null);
    }

    /**
     * Points are stored as a string, so callers convert them to and from numbers themselves.
     */
    public void setUserPoint(String point) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_USER_POINT, point);
        editor.commit();
    }

    public String getUserPoint() {
        return sharedpreferences.getString(PREF_USER_POINT, null);
    }

    public void setPopupGifImage(String imageLink) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_POPUP_GIF_IMAGE, imageLink);
        editor.commit();
    }

    public String getPopupGifImage() {
        return sharedpreferences.getString(PREF_POPUP_GIF_IMAGE, null);
    }

    public void setLoginBanner(String imageLink) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_LOGIN_BANNER, imageLink);
        editor.commit();
    }

    public String getLoginBanner() {
        return sharedpreferences.getString(PREF_LOGIN_BANNER, null);
    }

    public void setDeviceToken(String token) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_DEVICE_TOKEN, token);
        editor.commit();
    }

    public String getDeviceToken() {
        return sharedpreferences.getString(PREF_DEVICE_TOKEN, null);
    }

    public void setDeviceId(String id) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(PREF_DEVICE_ID, id);
        editor.commit();
    }

    public String getDeviceId() {
        return sharedpreferences.getString(PREF_DEVICE_ID, null);
    }

    public void setIsClearCache(boolean isClearCache) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(PREF_CLEAR_CACHE, isClearCache);
        editor.commit();
    }

    public boolean getIsClearCache() {
        // Reads false when never set.
        return sharedpreferences.getBoolean(PREF_CLEAR_CACHE, false);
    }
}
