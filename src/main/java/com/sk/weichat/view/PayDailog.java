package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.sk.weichat.R;

/**
 * 选择微信或支付宝的底部对话框，创建后由调用方 show
 */
public class PayDailog {

    public static Dialog createDialog(Context context, final PaychooseListener paychooseListener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_pay_choose, null);
        final Dialog payDialog = new Dialog(context);
        payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        payDialog.setCancelable(true);
        payDialog.setContentView(inflate);
        Window window = payDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);

        final RadioGroup rgPayType = inflate.findViewById(R.id.rg_pay_type);
        inflate.findViewById(R.id.btn_pay_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 默认选中微信
                String payType = rgPayType.getCheckedRadioButtonId() == R.id.rb_pay_alipay ? "alipay" : "wx";
                payDialog.dismiss();
                paychooseListener.clickSure(payType);
            }
        });
        return payDialog;
    }

    /**
     * 点确定时回调，payType 为 "wx" 或 "alipay"
     */
    public interface PaychooseListener {
        void clickSure(String payType);
    }
}
