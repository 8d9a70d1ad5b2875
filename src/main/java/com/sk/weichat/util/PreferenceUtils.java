package com.sk.weichat.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用默认的偏好设置
 */
public class PreferenceUtils {

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }
}
