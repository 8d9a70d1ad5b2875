package com.sk.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 与状态栏合并的标题栏容器
 */
public class MergerStatus extends LinearLayout {

    public MergerStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
