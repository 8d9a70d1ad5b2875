package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 提醒谁看
 */
public class AtSeeCircleActivity extends BaseActivity {
}
