/*
 * Reads and writes simple values in the private "coachconfig" SharedPreferences. getSp opens the
 * file once and caches it in the static mSp, so only the first Context passed is used and later
 * calls share the same instance. Every write goes through commit(), which writes to disk before
 * returning; its boolean result is ignored.
 */
package com.bribeno.coach.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static SharedPreferences mSp;

    /**
     * 得到sharedPreferences
     */
    public static SharedPreferences getSp(Context act) {
        // Opens the preferences lazily on first use; after that the act argument is not read.
        if (mSp == null) {
            mSp = act.getSharedPreferences("coachconfig", Context.MODE_PRIVATE);
        }
        return mSp;
    }

    /**
     * 设置Boolean类型：使用SharedPreferences保存
     */
    public static void putBoolean(Context act, String key, boolean value) {
        getSp(act).edit().putBoolean(key, value).commit();
    }

    /**
     * 获得Boolean类型：使用SharedPreferences读取
     */
    public static boolean getBoolean(Context act, String key, boolean defvalue) {
        return getSp(act).getBoolean(key, defvalue);
    }

    /**
     * 设置String类型：使用SharedPreferences保存
     */
    public static void putString(Context act, String key, String value) {
        getSp(act).edit().putString(key, value).commit();
    }

    /**
     * 获得String类型：使用SharedPreferences读取
     */
    public static String getString(Context act, String key, String defvalue) {
        return getSp(act).getString(key, defvalue);
    }

    /**
     * 设置Int类型数据
     */
    public static void putInt(Context act, String key, int value) {
        getSp(act).edit().putInt(key, value).commit();
    }

    /**
     * 取出Int类型数据
     */
    public static int getInt(Context act, String key, int default_value) {
        return getSp(act).getInt(key, default_value);
    }

	public static void remove(Context act, String key){
        getSp(act).edit().remove(key).commit();
    }

    public static void clear(Context act){
        // Removes every key in "coachconfig", including keys not written through this class.
        getSp(act).edit().clear().commit();
    }
}
