/*
 * Opens the app's local SQLite database and creates its three tables when the database is first
 * created. They hold friends and new-friend records, each unique per owner and other user, and
 * avatar update times keyed by user id. getInstance is synchronized and rebuilds the helper when
 * the application context changes, so the DAOs share one helper. The UNIQUE pairs are what let the
 * DAOs' insert-with-replace calls act as upserts.
 */
package com.sk.weichat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sk.weichat.MyApplication;

/**
 * 本地数据库：好友、新朋友记录、头像更新时间
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "weichat.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs instead of
     * onCreate.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_FRIEND = "friend";
    public static final String TABLE_NEW_FRIEND = "new_friend";
    public static final String TABLE_USER_AVATAR = "user_avatar";

    private static SQLiteHelper instance;
    private static Context instanceContext;

    private SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized SQLiteHelper getInstance() {
        Context context = MyApplication.getContext();
        // 应用对象换了（重新创建）时跟着换
        if (instance == null || instanceContext != context) {
            instance = new SQLiteHelper(context);
            instanceContext = context;
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE (ownerId, userId) lets a given friend appear only once per logged-in owner;
        // FriendDao's CONFLICT_REPLACE inserts rely on it to overwrite a row instead of
        // duplicating it.
        db.execSQL("CREATE TABLE " + TABLE_FRIEND + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " ownerId TEXT NOT NULL, userId TEXT NOT NULL, nickName TEXT, remarkName TEXT,"
                + " UNIQUE (ownerId, userId))");
        db.execSQL("CREATE TABLE " + TABLE_NEW_FRIEND + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " ownerId TEXT NOT NULL, userId TEXT NOT NULL, nickName TEXT, type INTEGER,"
                + " content TEXT, timeSend INTEGER, state INTEGER, UNIQUE (ownerId, userId))");
        // userId is the primary key, so each user has at most one update-time row.
        db.execSQL("CREATE TABLE " + TABLE_USER_AVATAR + " (userId TEXT PRIMARY KEY, updateTime TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
