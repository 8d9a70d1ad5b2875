/*
 * Two login checks: one on a user object's id, and one on whether CoreManager holds a saved status
 * for this app.
 */
package com.sk.weichat.helper;

import android.text.TextUtils;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.CoreManager;

/**
 * 登录状态的检查
 */
public class LoginHelper {

    /**
     * 用户和用户 id 都在
     */
    public static boolean isUserValidation(User user) {
        // An empty id counts as not logged in, the same as a null user.
        return user != null && !TextUtils.isEmpty(user.getUserId());
    }

    /**
     * 本地存有令牌
     */
    public static boolean isTokenValidation() {
        return CoreManager.getSelfStatus(MyApplication.getContext()) != null;
    }
}
