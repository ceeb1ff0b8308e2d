/*
 * Uses the private preferences file base_store with two kinds of key: dy_ plus a url holds a
 * subscribed flag (false when absent), and account holds the login. Writes use apply, so a later
 * read sees them at once while the disk write happens in the background.
 */
package com.xl.ShuiYuYuan.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存：已订阅的活动（按url）和登录的账号
 */
public class BaseStore {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences("base_store", Context.MODE_PRIVATE);
    }

    public static boolean getIsDy(Context context, String url) {
        return getSp(context).getBoolean("dy_" + url, false);
    }

    public static void saveIsDy(Context context, String url) {
        getSp(context).edit().putBoolean("dy_" + url, true).apply();
    }

    /**
     * @return 登录的账号，未登录时为null
     */
    public static String getAccount(Context context) {
        return getSp(context).getString("account", null);
    }

    public static void saveAccount(Context context, String account) {
        getSp(context).edit().putString("account", account).apply();
    }
}
