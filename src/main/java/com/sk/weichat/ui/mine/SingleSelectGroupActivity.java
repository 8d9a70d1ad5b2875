package com.sk.weichat.ui.mine;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 选择群组
 */
public class SingleSelectGroupActivity extends BaseActivity {
}
