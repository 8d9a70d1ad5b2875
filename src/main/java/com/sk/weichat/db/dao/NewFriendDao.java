/*
 * Keeps at most one new-friend record per owner and other user in the new_friend table.
 * ascensionNewFriend upserts a whole record with a state, changeNewFriendState updates only the
 * state for the current user, and getNickName reads the stored nickname back. FriendHelper depends
 * on this order of calls: a record must be saved before a friend is added, so that its nickname
 * can be copied.
 */
package com.sk.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.message.NewFriendMessage;
import com.sk.weichat.db.SQLiteHelper;
import com.sk.weichat.ui.base.CoreManager;

/**
 * 新朋友记录，每个登录用户和每个对方一条
 */
public class NewFriendDao {
    private static NewFriendDao instance;

    public static NewFriendDao getInstance() {
        if (instance == null) {
            instance = new NewFriendDao();
        }
        return instance;
    }

    /**
     * 存下（或替换）与对方的记录，带上状态
     */
    public void ascensionNewFriend(NewFriendMessage message, int state) {
        ContentValues values = new ContentValues();
        values.put("ownerId", message.getOwnerId());
        values.put("userId", message.getUserId());
        values.put("nickName", message.getNickName());
        values.put("type", message.getType());
        values.put("content", message.getContent());
        values.put("timeSend", message.getTimeSend());
        values.put("state", state);
        // Replace semantics: a newer message for the same pair overwrites the older row
        // completely, including timeSend and state.
        SQLiteHelper.getInstance().getWritableDatabase().insertWithOnConflict(SQLiteHelper.TABLE_NEW_FRIEND,
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 改当前登录用户与 userId 那条记录的状态
     */
    public void changeNewFriendState(String userId, int state) {
        // The owner comes from the logged-in user, not from a parameter, so only the current
        // account's rows are touched.
        String ownerId = CoreManager.requireSelf(MyApplication.getContext()).getUserId();
        ContentValues values = new ContentValues();
        values.put("state", state);
        // Changes zero rows when no record exists for the pair; nothing is inserted in that case.
        SQLiteHelper.getInstance().getWritableDatabase().update(SQLiteHelper.TABLE_NEW_FRIEND, values,
                "ownerId = ? AND userId = ?", new String[]{ownerId, userId});
    }

    /**
     * 记录里对方的昵称，没有记录时为 null
     */
    public String getNickName(String ownerId, String userId) {
        Cursor cursor = SQLiteHelper.getInstance().getReadableDatabase().query(SQLiteHelper.TABLE_NEW_FRIEND,
                new String[]{"nickName"}, "ownerId = ? AND userId = ?", new String[]{ownerId, userId},
                null, null, null);
        try {
            // moveToFirst is false on an empty result, which gives null; the UNIQUE pair means at
            // most one row can match, and the stored nickname may itself be null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
