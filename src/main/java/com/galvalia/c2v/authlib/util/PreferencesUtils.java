/*
 * Wraps the single private preferences file c2v_preferences in static typed getters and putters.
 * Each call looks the file up again through get, and each put commits on the calling thread and
 * returns whether the write reached storage.
 */
package com.galvalia.c2v.authlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings (language, device id, location, version flags) in one
 * shared preferences file.
 */
public class PreferencesUtils {
    /** 設定ファイル名 */
    public static final String PREFERENCE_NAME = "c2v_preferences";

    /**
     * Every method goes through here, so the file name and MODE_PRIVATE apply to all reads and
     * writes.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never saved gives null.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return get(context).edit().putString(key, value).commit();
    }

    /**
     * The default is returned when the key was never saved; a key saved with another type throws
     * ClassCastException instead.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return get(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return get(context).getLong(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return get(context).edit().putLong(key, value).commit();
    }
}
