package com.sk.weichat.ui.message;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 单聊
 */
public class ChatActivity extends BaseActivity {
}
