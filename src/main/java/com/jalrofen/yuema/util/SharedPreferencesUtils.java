/*
 * Saves and reads the logged-in user's name, password, token, icon URL, user info string and a
 * bound MAC address as strings in the private preferences file "Config". Each public getter and
 * setter delegates to the two private helpers, so every value lives in that one file under its own
 * key. That file is distinct from the "config" file SpUtils uses, because preference file names
 * are case-sensitive.
 */
package com.jalrofen.yuema.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @desc: 实现保存一些配置信息接口 <br>
 */

public class SharedPreferencesUtils {
    private static final String mFileName = "Config";
    private final static String LOGIN_USER = "user";
    private final static String LOGIN_USER_NAME = "user_name";

    private static final String MAC_ADDR = "mac_addr";

    public static String getBoundMacAddr(Context context){
        return getString(context, MAC_ADDR);
    }

    public static void setBoundMacAddr(Context context, String macAddr){
        putString(context, MAC_ADDR, macAddr);
    }

    public static String getLoginUserName(Context context){
        return getString(context, LOGIN_USER_NAME);
    }

    public static void setLoginUserName(Context context, String userName){
        putString(context, LOGIN_USER_NAME, userName);
    }

    /**
     * 保存用户登录时密码的MD5（登录接口所收的形式），不存明文
     */
    private final static String LOGIN_USER_PASSWORD = "user_password";
    public static String getLoginUserPassword(Context context){

        return getString(context, LOGIN_USER_PASSWORD);
    }

    /**
     * Stores whatever string the caller passes; nothing here transforms it into the form the
     * comment above describes.
     */
    public static void setLoginUserPassword(Context context, String userPassWord){
        putString(context, LOGIN_USER_PASSWORD, userPassWord);
    }

    /**
     * 保存用户获得的Token信息
     * @param context
     * @return
     */
    private final static String LOGIN_USER_TOKEN = "user_token";
    public static String getLoginUserToken(Context context){
        return getString(context, LOGIN_USER_TOKEN);
    }
    public static void setLoginUserToken(Context context, String userToken){
        putString(context, LOGIN_USER_TOKEN, userToken);
    }

    /**
     * 清除Token
     * @param context
     */
    public static void clearToken(Context context){
        // Stores an empty string instead of removing the key, so afterwards getLoginUserToken
        // returns "" rather than null.
        setLoginUserToken(context, "");
    }

    private static String getString(Context context, String key){
        // Returns null for any key that was never written.
        return context.getSharedPreferences(mFileName, Context.MODE_PRIVATE).getString(key,null);
    }

    private static void putString(Context context, String key, String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread and returns only once the
        // write finishes.
        editor.commit();
    }

    /**
     * 获取到保存的用户头像地址
     * @param context
     * @return
     */
    private final static String LOGIN_USER_ICON_URL = "user_icon_url";
    public static String getLoginUserIconUrl(Context context){
        return getString(context, LOGIN_USER_ICON_URL);
    }

    public static void setLoginUserIcon(Context context, String iconUrl){
        putString(context, LOGIN_USER_ICON_URL, iconUrl);
    }

    public static void setLoginUser(Context context, String userinfo){
        putString(context, LOGIN_USER, userinfo);
    }

}
