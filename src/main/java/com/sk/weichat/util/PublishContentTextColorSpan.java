/*
 * A foreground color span for published content text that passes the given color straight to
 * ForegroundColorSpan.
 */
package com.sk.weichat.util;

import android.support.annotation.ColorInt;
import android.text.style.ForegroundColorSpan;

/**
 * 发布内容的文字颜色
 */
public class PublishContentTextColorSpan extends ForegroundColorSpan {

    public PublishContentTextColorSpan(@ColorInt int color) {
        super(color);
    }
}
