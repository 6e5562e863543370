/*
 * Keeps the app's state in one private SharedPreferences file. The user and settings objects are
 * written as JSON with Gson and rebuilt on read, while the flags and the token are plain values.
 * Each setter uses apply(), which updates the in-memory values at once and writes to disk in the
 * background, so a get right after a set sees the new value. After clearAll, every getter falls
 * back to its default.
 */
package com.tortanex.adeosun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tortanex.adeosun.models.Setting;
import com.tortanex.adeosun.models.User;

/**
 * The app's stored state in SharedPreferences: the user and login flag, the settings from the server,
 * the three switches of the settings tab and the push token.
 */
public class SessionManager {

    private static final String PREF_NAME = "AdeosunSession";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN = "isLogin";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_PIP = "pip";
    private static final String KEY_RTL = "rtl";
    private static final String KEY_SETTING = "setting";
    private static final String KEY_FCM_TOKEN = "fcmToken";

    private final SharedPreferences pref;
    private final Gson gson = new Gson();

    public SessionManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setUserModel(User user) {
        pref.edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    /**
     * Null until a user is stored.
     */
    public User getUserModel() {
        // With no stored user, the default null is passed to Gson, which returns null for a null
        // string.
        return gson.fromJson(pref.getString(KEY_USER, null), User.class);
    }

    public void setLogin(boolean isLogin) {
        pref.edit().putBoolean(KEY_LOGIN, isLogin).apply();
    }

    public boolean isLogin() {
        return pref.getBoolean(KEY_LOGIN, false);
    }

    public void setOnOffNotification(boolean on) {
        pref.edit().putBoolean(KEY_NOTIFICATION, on).apply();
    }

    public boolean isNotificationOn() {
        // Notifications and PIP count as on until switched off; RTL and login default to false.
        return pref.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setOnOffPIP(boolean on) {
        pref.edit().putBoolean(KEY_PIP, on).apply();
    }

    public boolean isPIPOn() {
        return pref.getBoolean(KEY_PIP, true);
    }

    public void setOnOffRTL(boolean on) {
        pref.edit().putBoolean(KEY_RTL, on).apply();
    }

    public boolean isRTLOn() {
        return pref.getBoolean(KEY_RTL, false);
    }

    public void setSettingModel(Setting setting) {
        pref.edit().putString(KEY_SETTING, gson.toJson(setting)).apply();
    }

    /**
     * Null until the settings are stored.
     */
    public Setting getSettingModel() {
        return gson.fromJson(pref.getString(KEY_SETTING, null), Setting.class);
    }

    public void setFCMToken(String token) {
        pref.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    public String getFCMToken() {
        return pref.getString(KEY_FCM_TOKEN, null);
    }

    /**
     * Removes every key, including the settings, the three switches and the push token, not only
     * the user.
     */
    public void clearAll() {
        pref.edit().clear().apply();
    }
}
