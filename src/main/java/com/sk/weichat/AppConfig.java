/*
 * Builds every server endpoint address from one base server address given to the constructor and
 * stores each as a public string field, so callers read ready-made URLs instead of joining paths
 * themselves. The base is first made to end with a slash, and the upload host is derived from it
 * separately as either a bare host or host:port.
 */
package com.sk.weichat;

import android.net.Uri;

/**
 * 服务器接口地址，都由服务器地址（设置里的域名地址）加上接口路径组成
 */
public class AppConfig {
    /**
     * 七牛上传的主机（host:port），表单上传也发往应用的服务器
     */
    public String QINIU_UP_HOST;
    public String AVATAR_URL;

    public String USER_GET_URL;
    public String MY_PRAISE_TOTAL;
    public String GETFRIENDSRELATIONSHIP;
    public String FANS_LIST;
    public String FOCUS_LIST;
    public String AD_FOCUS;
    public String AD_FOCUS_CANCEL;
    public String Add_friends;
    public String GET_QITOKEN;
    public String RELEASEAD;
    public String UPLOAD_DYNAMIC_URL;
    public String SHOP_LIST;
    public String MY_AD_LIST;
    public String WALLET_LIST;
    public String WALLET_WITHDRAW;
    public String WALLET_WITHDRAW_RECORE;
    public String WALLET_CHARGE_RECORD;

    public AppConfig(String serverUrl) {
        String apiUrl = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
        Uri uri = Uri.parse(apiUrl);
        QINIU_UP_HOST = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
        // Base of avatar addresses; AvatarHelper appends a size folder, the user id and ".jpg" to
        // it.
        AVATAR_URL = apiUrl + "avatar/";

        USER_GET_URL = apiUrl + "user/get";
        MY_PRAISE_TOTAL = apiUrl + "user/praise/total";
        GETFRIENDSRELATIONSHIP = apiUrl + "friends/relationship";
        FANS_LIST = apiUrl + "friends/fans/list";
        FOCUS_LIST = apiUrl + "friends/focus/list";
        AD_FOCUS = apiUrl + "friends/focus/add";
        AD_FOCUS_CANCEL = apiUrl + "friends/focus/cancel";
        Add_friends = apiUrl + "friends/add";
        GET_QITOKEN = apiUrl + "qiniu/token";
        RELEASEAD = apiUrl + "ad/release";
        UPLOAD_DYNAMIC_URL = apiUrl + "upload/dynamic";
        SHOP_LIST = apiUrl + "shop/list";
        MY_AD_LIST = apiUrl + "ad/my/list";
        WALLET_LIST = apiUrl + "wallet/get";
        WALLET_WITHDRAW = apiUrl + "wallet/withdraw";
        WALLET_WITHDRAW_RECORE = apiUrl + "wallet/withdraw/records";
        WALLET_CHARGE_RECORD = apiUrl + "wallet/charge/records";
    }
}
