/*
 * After a friend is added, copies the other user into the friend table, using the nickname kept in
 * the new-friend record.
 */
package com.sk.weichat.helper;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.db.dao.NewFriendDao;

/**
 * 好友相关的本地操作
 */
public class FriendHelper {

    /**
     * 加好友成功后，把对方写进好友表。昵称取自刚存下的新朋友记录。
     */
    public static void addFriendExtraOperation(String ownerId, String friendId) {
        Friend friend = new Friend();
        friend.setUserId(friendId);
        // Null when no new-friend record exists for the pair; the friend is then stored without a
        // nickname, and remarkName stays null.
        friend.setNickName(NewFriendDao.getInstance().getNickName(ownerId, friendId));
        FriendDao.getInstance().createOrUpdateFriend(ownerId, friend);
    }
}
