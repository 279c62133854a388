/*
 * Stores and reads strings in the private preferences file "AdsShared". apply updates the
 * in-memory values at once and writes to disk in the background, and a missing key yields
 * defValue.
 */
package com.tormezo;

import android.content.Context;

public class SharedPreferenceUtil {
    private static final String PREF_NAME = "AdsShared";

    public static void putSharedPreferencesString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getSharedPreferencesString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
