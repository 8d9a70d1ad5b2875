package com.sk.weichat.ui.mine;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 好友资料
 */
public class PersonalInfoActivity extends BaseActivity {
}
