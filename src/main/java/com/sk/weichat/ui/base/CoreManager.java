/*
 * Reads the signed-in user, the access token and the server address from a private
 * SharedPreferences file, and hands them out as User, SelfStatus and AppConfig. The static methods
 * take any Context. An instance only keeps the application context and forwards to them, so
 * getInstance builds a new, stateless object on each call and every read goes back to the
 * preferences. The instance getSelfStatus throws when no token is stored, while the static
 * getSelfStatus returns null.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.AppConfig;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.message.NewFriendMessage;
import com.sk.weichat.util.SPUtil;
import com.sk.weichat.xmpp.ChatConnection;

/**
 * 当前登录用户、令牌和服务器配置。登录时把用户和令牌写入偏好设置，这里读取。
 */
public class CoreManager {
    public static final String PREF_NAME = "core_self";
    public static final String KEY_SELF = "self";
    public static final String KEY_TOKEN = "access_token";

    private final Context context;

    private CoreManager(Context context) {
        // The application context is kept so the instance does not hold on to the activity or
        // fragment that created it.
        this.context = context.getApplicationContext();
    }

    public static CoreManager getInstance(Context context) {
        return new CoreManager(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static User requireSelf(Context context) {
        String json = prefs(context).getString(KEY_SELF, null);
        // Returns null when nothing, or an empty string, is stored under KEY_SELF. Otherwise
        // fastjson parses the stored JSON into a User.
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, User.class);
    }

    public static SelfStatus getSelfStatus(Context context) {
        String token = prefs(context).getString(KEY_TOKEN, null);
        return TextUtils.isEmpty(token) ? null : new SelfStatus(token);
    }

    public static SelfStatus requireSelfStatus(Context context) {
        SelfStatus status = getSelfStatus(context);
        if (status == null) {
            throw new IllegalStateException("not signed in");
        }
        return status;
    }

    public static AppConfig requireConfig(Context context) {
        return new AppConfig(SPUtil.getUrl(context));
    }

    public User getSelf() {
        return requireSelf(context);
    }

    public SelfStatus getSelfStatus() {
        return requireSelfStatus(context);
    }

    public AppConfig getConfig() {
        return requireConfig(context);
    }

    public void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        ChatConnection.getInstance().sendNewFriendMessage(toUserId, message);
    }

    public static class SelfStatus {
        public String accessToken;

        public SelfStatus(String accessToken) {
            this.accessToken = accessToken;
        }
    }
}
