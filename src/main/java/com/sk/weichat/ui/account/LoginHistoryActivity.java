package com.sk.weichat.ui.account;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 登录历史
 */
public class LoginHistoryActivity extends BaseActivity {
}
