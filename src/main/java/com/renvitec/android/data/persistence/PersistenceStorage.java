/*
 * Wraps one app-wide SharedPreferences file, named after the package, behind static getters and
 * setters. init fills the shared pref and editor fields that every other method reads.
 */
package com.renvitec.android.data.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvitec.android.utils.ValidationHelper;

public class PersistenceStorage {


    /**
     * One editor is reused for every write, and each put calls apply at once, so values are saved
     * asynchronously.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences pref;

    /**
     * Must run before any other method; until then pref and editor are null.
     */
    public static void init(Context context) {
        pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public static SharedPreferences get() {
        return pref;
    }

    public static void putString(String key, String data) {

        // A null or empty key makes the write a silent no-op.
        if (ValidationHelper.isNullOrEmpty(key))
            return;

        editor.putString(key, data);

        editor.apply();
    }


    public static void putInt(String key, int data) {

        if (ValidationHelper.isNullOrEmpty(key))
            return;

        editor.putInt(key, data);
        editor.apply();
    }


    public static void putBoolean(String key, boolean data) {


        editor.putBoolean(key, data);
        editor.apply();
    }



    public static boolean getBoolean(String key) {

        return pref.getBoolean(key, false);

    }


    public static String getString(String key) {
        return pref.getString(key, "");
    }


    public static int getInt(String key) {
        // A missing key reads as -1, so callers cannot tell a stored -1 from an absent key.
        return pref.getInt(key, -1);
    }


    public static boolean contains(String key) {

        return !ValidationHelper.isNullOrEmpty(key)
                && pref.contains(key);

    }

}
