package com.sk.weichat.ui.account;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.User;
import com.sk.weichat.ui.base.CoreManager;

/**
 * Stand-in for the larger program's sign-in, which is not rebuilt here. As a real login would,
 * it stores the signed-in user and its access token where CoreManager reads them, and keeps the
 * account (the user's telephone) in MyApplication.USERNAME.
 */
public class SignIn {
    public static void signIn(Context context, User user, String accessToken) {
        context.getSharedPreferences(CoreManager.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(CoreManager.KEY_SELF, JSON.toJSONString(user))
                .putString(CoreManager.KEY_TOKEN, accessToken)
                .commit();
        MyApplication.USERNAME = user.getTelephone();
    }
}
