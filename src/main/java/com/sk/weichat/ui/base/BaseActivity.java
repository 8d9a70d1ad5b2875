/*
 * Gives every subclass activity mContext and coreManager, both set before the superclass onCreate
 * runs, so they are ready as soon as super.onCreate returns.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类
 */
public abstract class BaseActivity extends FragmentActivity {
    protected CoreManager coreManager;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        coreManager = CoreManager.getInstance(this);
        super.onCreate(savedInstanceState);
    }
}
