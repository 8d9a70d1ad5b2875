package com.sk.weichat.xmpp;

import com.sk.weichat.bean.message.NewFriendMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's chat connection (the larger program's XMPP service), which is not
 * rebuilt here. It keeps every new-friend message it is given, in order, instead of sending it.
 */
public class ChatConnection {
    private static final ChatConnection INSTANCE = new ChatConnection();
    private final List<NewFriendMessage> sent = new ArrayList<>();

    public static ChatConnection getInstance() {
        return INSTANCE;
    }

    public synchronized void sendNewFriendMessage(String toUserId, NewFriendMessage message) {
        sent.add(message);
    }

    public synchronized List<NewFriendMessage> getSent() {
        return new ArrayList<>(sent);
    }
}
