/*
 * Reads and writes string and boolean values in the private preferences file "config". Each call
 * reopens the file through the given context and also stores it in the static sp field.
 */
package com.garlanor.cancanwan.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across starts of the app (the login, the share report), in one preferences file.
 */
public class CacheUtils {
    public static SharedPreferences sp;

    private static SharedPreferences sp(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        return sp;
    }

    public static void setString(Context context, String key, String value) {
        // commit writes to disk before returning.
        sp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as an empty string, and a missing boolean reads as false.
        return sp(context).getString(key, "");
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}
