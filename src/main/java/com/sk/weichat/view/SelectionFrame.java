package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * 取消 / 确定 两个按钮的选择框
 */
public class SelectionFrame extends Dialog {

    private TextView mContentTv;
    private OnSelectionFrameClickListener mListener;

    public SelectionFrame(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selection_frame);
        mContentTv = findViewById(R.id.tv_selection_content);
        findViewById(R.id.btn_selection_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.cancelClick();
            }
        });
        findViewById(R.id.btn_selection_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mListener.confirmClick();
            }
        });
    }

    /**
     * 调用方都不带标题（title 为 null），只显示 text
     */
    public void setSomething(String title, String text, OnSelectionFrameClickListener listener) {
        mContentTv.setText(text);
        mListener = listener;
    }

    public interface OnSelectionFrameClickListener {
        void cancelClick();

        void confirmClick();
    }
}
