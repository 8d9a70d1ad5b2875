/*
 * Friend record that is passed between screens through Java serialization and read or written by
 * FriendDao; getShowName picks the label shown in lists.
 */
package com.sk.weichat.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 好友，放进 Intent 里传递
 */
public class Friend implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private String remarkName;

    /**
     * 有备注名显示备注名，否则显示昵称
     */
    public String getShowName() {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty remark falls back to
        // the nickname; the result is null when both are unset.
        return !TextUtils.isEmpty(remarkName) ? remarkName : nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
