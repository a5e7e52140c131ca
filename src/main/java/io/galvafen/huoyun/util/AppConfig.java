package io.galvafen.huoyun.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Process-wide key-value settings kept in the default SharedPreferences. register must run first.
 */
public class AppConfig {

    /**
     * Hour of day set for the period labels 上午, 下午 and 晚上.
     */
    public static final int MORNING = 8;
    public static final int NOON = 14;
    public static final int NIGHT = 19;

    private static SharedPreferences sp;

    public static void register(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    /**
     * Returns "" when the key is absent.
     */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void clearString(String key) {
        sp.edit().remove(key).commit();
    }
}
