package com.sk.weichat.volley;

import android.content.Context;

import com.sk.weichat.util.ToastUtil;

/**
 * 服务器返回的公共部分 {resultCode, resultMsg}
 */
public class Result {
    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMsg;

    /**
     * resultCode 为 1 时返回 true，否则按 showToast 提示服务器的消息
     */
    public static boolean defaultParser(Context context, Result result, boolean showToast) {
        if (result.getResultCode() == CODE_SUCCESS) {
            return true;
        }
        if (showToast) {
            ToastUtil.showToast(context, result.getResultMsg());
        }
        return false;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
