package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * 只有一个确定按钮的提示框
 */
public class TipDialog extends Dialog {

    private TextView mTipTv;
    private ConfirmOnClickListener mConfirmOnClickListener;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tip);
        mTipTv = findViewById(R.id.tv_tip_content);
        findViewById(R.id.btn_tip_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 是否关闭由监听决定
                mConfirmOnClickListener.confirm();
            }
        });
    }

    public void setmConfirmOnClickListener(String tip, ConfirmOnClickListener confirmOnClickListener) {
        mTipTv.setText(tip);
        mConfirmOnClickListener = confirmOnClickListener;
    }

    public interface ConfirmOnClickListener {
        void confirm();
    }
}
