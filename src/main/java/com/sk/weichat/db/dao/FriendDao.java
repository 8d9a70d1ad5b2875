/*
 * Reads and writes the friend table for one owner. getAllFriends loads that owner's friends in _id
 * order into new Friend objects, and createOrUpdateFriend upserts one friend through the table's
 * UNIQUE (ownerId, userId) constraint. Each call fetches the database from
 * SQLiteHelper.getInstance, so no connection is held here.
 */
package com.sk.weichat.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友表，每行是某个登录用户（ownerId）的一个好友
 */
public class FriendDao {
    private static FriendDao instance;

    public static FriendDao getInstance() {
        if (instance == null) {
            instance = new FriendDao();
        }
        return instance;
    }

    public List<Friend> getAllFriends(String ownerId) {
        List<Friend> friends = new ArrayList<>();
        // The order of columns in this projection fixes the indexes 0, 1 and 2 read below.
        // Ordering by _id keeps insertion order, and a replaced row gets a new _id and moves to
        // the end.
        Cursor cursor = SQLiteHelper.getInstance().getReadableDatabase().query(SQLiteHelper.TABLE_FRIEND,
                new String[]{"userId", "nickName", "remarkName"}, "ownerId = ?", new String[]{ownerId},
                null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                Friend friend = new Friend();
                friend.setUserId(cursor.getString(0));
                friend.setNickName(cursor.getString(1));
                friend.setRemarkName(cursor.getString(2));
                friends.add(friend);
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor.close();
        }
        // An owner with no friends gets an empty list, not null.
        return friends;
    }

    /**
     * 加入好友表，已有时覆盖
     */
    public void createOrUpdateFriend(String ownerId, Friend friend) {
        ContentValues values = new ContentValues();
        values.put("ownerId", ownerId);
        values.put("userId", friend.getUserId());
        values.put("nickName", friend.getNickName());
        values.put("remarkName", friend.getRemarkName());
        // CONFLICT_REPLACE deletes the old (ownerId, userId) row and inserts a new one, so every
        // column comes from this call; a null remarkName in the argument clears any stored remark.
        SQLiteHelper.getInstance().getWritableDatabase().insertWithOnConflict(SQLiteHelper.TABLE_FRIEND,
                null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
