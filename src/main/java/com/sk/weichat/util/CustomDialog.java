package com.sk.weichat.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 * 自定义对话框的集合
 */
public class CustomDialog {

    /**
     * 获赞对话框：显示昵称和获赞总数
     */
    public static class LoveDialog {

        public static Dialog createDialog(Activity activity, String nickName, String praiseSum) {
            View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_love, null);
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(inflate);

            TextView tvName = inflate.findViewById(R.id.tv_love_name);
            TextView tvSum = inflate.findViewById(R.id.tv_love_sum);
            tvName.setText(nickName);
            tvSum.setText(activity.getString(R.string.love_dialog_sum, praiseSum));
            inflate.findViewById(R.id.btn_love_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return dialog;
        }
    }

    /**
     * 底部选项对话框（这里只作为字段类型使用）
     */
    public static class ActionSheetDialog {
    }
}
