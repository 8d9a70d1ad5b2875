/*
 * Friend-request or follow message between the logged-in user and another user. It is either
 * filled in through the no-arg constructor or built by createWillSendMessage for an outgoing
 * message. NewFriendDao stores one row per owner and other user from it.
 */
package com.sk.weichat.bean.message;

import com.sk.weichat.bean.User;

/**
 * 加好友、关注等新朋友消息。ownerId 是本机登录的用户，userId / nickName 是对方。
 */
public class NewFriendMessage {
    private String ownerId;
    private String userId;
    private String nickName;
    private int type;
    private String content;
    private long timeSend;

    public NewFriendMessage() {
    }

    /**
     * 创建一条由自己发给 toUser 的消息
     */
    public static NewFriendMessage createWillSendMessage(User self, int type, String content, User toUser) {
        NewFriendMessage message = new NewFriendMessage();
        message.ownerId = self.getUserId();
        message.userId = toUser.getUserId();
        // Stores the receiver's nickname, not the sender's; FriendHelper later reads this value
        // back to name the new friend.
        message.nickName = toUser.getNickName();
        message.type = type;
        message.content = content;
        // Send time in whole seconds: for example 12,345 ms becomes 12, with the remainder dropped
        // by integer division.
        message.timeSend = System.currentTimeMillis() / 1000;
        return message;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTimeSend() {
        return timeSend;
    }
}
