package com.sk.weichat.ui.tool;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 多图预览
 */
public class MultiImagePreviewActivity extends BaseActivity {
}
