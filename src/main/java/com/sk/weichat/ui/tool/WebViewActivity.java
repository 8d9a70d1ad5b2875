package com.sk.weichat.ui.tool;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 网页
 */
public class WebViewActivity extends BaseActivity {
}
