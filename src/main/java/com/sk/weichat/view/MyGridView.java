package com.sk.weichat.view;

import android.content.Context;
import android.widget.GridView;

/**
 * 网格（这里只作为字段类型使用）
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }
}
