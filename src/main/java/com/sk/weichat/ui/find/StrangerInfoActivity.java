package com.sk.weichat.ui.find;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 陌生人资料
 */
public class StrangerInfoActivity extends BaseActivity {
}
