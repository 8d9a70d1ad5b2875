/*
 * Titleless dialog that watches one password field. As soon as the text reaches six characters, it
 * hands the text to the listener and dismisses itself. setOnInputFinishListener must be called
 * before the user can type six characters, because the watcher calls the listener directly. The
 * amount view becomes visible only through setMoney, and the close button dismisses without
 * calling the listener.
 */
package com.sk.weichat.ui.mine.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * 输入六位支付密码的对话框，输满六位即回调并关闭
 */
public class PayPasswordVerifyDialog extends Dialog {

    private static final int PASSWORD_LENGTH = 6;

    private TextView tvMoney;
    private EditText etPassword;
    private OnInputFinishListener onInputFinishListener;

    public PayPasswordVerifyDialog(Context context) {
        super(context);
        // Requested before setContentView, because Dialog needs window features set before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pay_password_verify);
        tvMoney = findViewById(R.id.tv_pay_money);
        etPassword = findViewById(R.id.et_pay_password);
        findViewById(R.id.tv_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check is for equality, so the callback fires when the sixth character
                // arrives, once each time the length reaches six.
                if (s.length() == PASSWORD_LENGTH) {
                    onInputFinishListener.onInputFinish(s.toString());
                    dismiss();
                }
            }
        });
    }

    /**
     * 显示要支付的金额，不设置时不显示
     */
    public void setMoney(String money) {
        tvMoney.setText(money);
        tvMoney.setVisibility(View.VISIBLE);
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }
}
