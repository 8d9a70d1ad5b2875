package com.sk.weichat.ui.map;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 选择位置
 */
public class MapPickerActivity extends BaseActivity {
}
