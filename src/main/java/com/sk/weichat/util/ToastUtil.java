package com.sk.weichat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sk.weichat.R;

/**
 * 提示，在其它线程调用时转到主线程显示
 */
public class ToastUtil {

    public static void showToast(final Context context, final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showErrorData(Context context) {
        showToast(context, context.getString(R.string.core_data_error));
    }

    public static void showNetError(Context context) {
        showToast(context, context.getString(R.string.core_net_error));
    }
}
