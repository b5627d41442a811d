package com.jalrofen.yuema.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Built in field initialisers, before the Context is attached: it only keeps the Context and
 * opens the preferences on each call.
 */
public class UserInfo {

    private Context context;

    public UserInfo(Context context) {
        this.context = context;
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    public void setUserInfo(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void setUserInfo(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getStringInfo(String key) {
        return sp().getString(key, null);
    }

    public int getIntInfo(String key) {
        return sp().getInt(key, 0);
    }
}
