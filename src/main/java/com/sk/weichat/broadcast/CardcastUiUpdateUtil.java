/*
 * Sends a plain broadcast with a fixed action, so any receiver registered for ACTION_UPDATE_UI can
 * refresh friend screens after contacts change.
 */
package com.sk.weichat.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * 通讯录（好友）有变化时的广播
 */
public class CardcastUiUpdateUtil {
    public static final String ACTION_UPDATE_UI = "com.sk.weichat.action.cardcast_ui_update";

    public static void broadcastUpdateUi(Context context) {
        context.sendBroadcast(new Intent(ACTION_UPDATE_UI));
    }
}
