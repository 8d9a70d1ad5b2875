/*
 * Reads a user's stored avatar update time from user_avatar, which has at most one row per user
 * id.
 */
package com.sk.weichat.db.dao;

import android.database.Cursor;

import com.sk.weichat.db.SQLiteHelper;

/**
 * 头像的更新时间，用作图片缓存的签名
 */
public class UserAvatarDao {
    private static UserAvatarDao instance;

    public static UserAvatarDao getInstance() {
        if (instance == null) {
            instance = new UserAvatarDao();
        }
        return instance;
    }

    /**
     * 没有记录时返回 ""，不会是 null
     */
    public String getUpdateTime(String userId) {
        Cursor cursor = SQLiteHelper.getInstance().getReadableDatabase().query(SQLiteHelper.TABLE_USER_AVATAR,
                new String[]{"updateTime"}, "userId = ?", new String[]{userId}, null, null, null);
        try {
            // A missing row and a NULL updateTime column both fall through to the empty-string
            // return, so callers never receive null.
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }
}
