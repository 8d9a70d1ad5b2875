/*
 * Popup that names the target friend and sends both the send and the cancel button to one
 * listener, so the caller tells them apart by view id. It fills the screen width, wraps its height
 * and is focusable.
 */
package com.sk.weichat.ui.message;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;

/**
 * 确认发送给某个好友的弹窗，按钮的点击交给调用方处理
 */
public class InstantMessageConfirm extends PopupWindow {

    public InstantMessageConfirm(Activity context, View.OnClickListener itemsOnClick, Friend friend) {
        super(context);
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_instant_message_confirm, null);
        TextView tvSendTo = mMenuView.findViewById(R.id.tv_send_to);
        // The friend's show name is put into the instant_send_to format string.
        tvSendTo.setText(context.getString(R.string.instant_send_to, friend.getShowName()));
        mMenuView.findViewById(R.id.btn_send).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.btn_cancle).setOnClickListener(itemsOnClick);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // 点击外部关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
