/*
 * Application subclass that keeps itself in a static field, so code without a Context can reach
 * the application context, and switches off the upload SDK's logging at start.
 */
package com.sk.weichat;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口
 */
public class MyApplication extends Application {
    public static String USERNAME;
    /**
     * Set only in onCreate, so getContext returns null until the application has been created.
     */
    private static MyApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 七牛SDK的上传日志默认会发往公网主机，这里关闭
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }
}
