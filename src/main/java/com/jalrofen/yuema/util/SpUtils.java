/*
 * Typed boolean and string reads and writes against a private preferences file named "config".
 * Writes open it through the application context and reads through the given context; both resolve
 * the same file because name and mode match.
 */
package com.jalrofen.yuema.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc: sharesPreferences 工具类<br>
 */

public final class SpUtils {
    private static final String name = "config";
    private static final int mode = Context.MODE_PRIVATE;

    public static final void putBoolean(Context context, String key, boolean value){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(name, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // commit blocks until the value is written, so a later get returns it.
        edit.commit();
    }

    public static final void putString(Context context, String key, String value){
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(name, mode);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static final boolean getBoolean(Context context, String key, boolean defValue){
        SharedPreferences sp = context.getSharedPreferences(name, mode);
        // defValue comes back whenever the key was never written.
        return sp.getBoolean(key, defValue);
    }

    public static final String getString(Context context, String key, String defValue){
        SharedPreferences sp = context.getSharedPreferences(name, mode);
        return sp.getString(key, defValue);
    }
}
