package com.telbetia.modulebase.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and login data (one SharedPreferences file).
 */
public class PreferencesUtil {

    private static final String FILE = "telbetia_prefs";

    /** Server id of the logged-in user; empty = logged out. */
    public static final String USER_ID = "user_id";
    public static final String HEAD_IMG = "head_img";
    public static final String IS_SHOW_AUTH_DOOR = "is_show_auth_door";
    public static final String KEY_HAS_TX_PWD = "has_tx_pwd";
    public static final String KEY_HX_ID = "hx_id";
    public static final String KEY_IS_ENGINEER = "is_engineer";
    public static final String KEY_NAME = "name";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PHONE = "phone";
    /** Push switch; on unless turned off (read with getBoolean2). */
    public static final String KEY_PUSH = "push";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_UMENG_TOKEN = "umeng_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key was never written. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** Like getBoolean, but true when the key was never written. */
    public static boolean getBoolean2(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
