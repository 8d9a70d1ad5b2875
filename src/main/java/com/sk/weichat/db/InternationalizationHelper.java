/*
 * Looks up a string resource by its name at run time through getIdentifier; a name with no
 * matching resource gives id 0, and getString then throws Resources.NotFoundException.
 */
package com.sk.weichat.db;

import android.content.Context;

import com.sk.weichat.MyApplication;

/**
 * 按名字取应用的字符串资源
 */
public class InternationalizationHelper {

    public static String getString(String key) {
        Context context = MyApplication.getContext();
        return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
    }
}
