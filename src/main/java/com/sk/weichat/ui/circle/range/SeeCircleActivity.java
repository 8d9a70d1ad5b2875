package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 选择谁可以看
 */
public class SeeCircleActivity extends BaseActivity {
}
