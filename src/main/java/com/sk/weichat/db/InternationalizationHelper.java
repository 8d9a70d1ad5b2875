package com.sk.weichat.db;

import android.content.Context;

import com.sk.weichat.MyApplication;

/**
 * 按名字取应用的字符串资源
 */
public class InternationalizationHelper {

    /**
     * 没有这个名字的资源时返回名字本身
     */
    public static String getString(String key) {
        Context context = MyApplication.getContext();
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}
