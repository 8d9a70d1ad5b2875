package com.sk.weichat.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表用的竖直 LinearLayoutManager
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }
}
