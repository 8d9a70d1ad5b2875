/*
 * Keeps at most one progress dialog in a static field: showing a new one first dismisses the
 * previous one, and dismissing clears the field. The dialog is indeterminate and cannot be
 * cancelled by the user, so each show must be paired with dismissProgressDialog.
 */
package com.sk.weichat.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import com.sk.weichat.R;

/**
 * 全局唯一的等待对话框
 */
public class DialogHelper {
    private static ProgressDialog mProgressDialog;

    public static void showDefaulteMessageProgressDialog(Activity activity) {
        dismissProgressDialog();
        mProgressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.core_please_wait), true, false);
    }

    public static void dismissProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Cleared even when the dialog is not showing, so the static field stops referring to
            // the old activity.
            mProgressDialog = null;
        }
    }
}
