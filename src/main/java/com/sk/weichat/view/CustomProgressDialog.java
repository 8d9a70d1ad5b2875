package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * 显示上传进度的对话框
 */
public class CustomProgressDialog extends Dialog {

    private ProgressBar mProgressBar;
    private TextView mProgressTv;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        setCanceledOnTouchOutside(false);
        mProgressBar = findViewById(R.id.pb_progress);
        mProgressTv = findViewById(R.id.tv_progress);
    }

    /**
     * @param progress 0 - 100
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mProgressTv.setText(getContext().getString(R.string.progress_dialog_percent, progress));
    }
}
