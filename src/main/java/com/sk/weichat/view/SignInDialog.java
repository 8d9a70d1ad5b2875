/*
 * Shows a centered sign-in dialog in one of two states, chosen by status. "success" shows a
 * confirmation with a single acknowledge button. Any other value, including null, shows a prompt
 * with a sign-in button and a close icon. Tapping sign-in calls the listener and then switches the
 * same dialog to the confirmation state in place. The dialog, view and context are static and are
 * replaced on each createDialog call.
 */
package com.sk.weichat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.util.RxTextTool;

public class SignInDialog {

    private static Dialog signInDialog;
    private static Context context;
    private static View inflate;
    private static ImageView ivCloseDialog;

    public static Dialog createDialog(Context context, String status, SignInListener signInListener) {
        inflate = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in_layout, null);
        signInDialog = new Dialog(context, R.style.ReleaseDialog);
        signInDialog.setCancelable(true);
        signInDialog.setContentView(inflate);
        // Must run before initDialogView, which reads strings and colors through this static
        // context.
        SignInDialog.context = context;
        initDialogView(inflate, status, signInListener);
        Window window = signInDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Gravity CENTER with wrap-content size keeps the dialog only as large as its layout.
        window.setGravity(Gravity.CENTER);
        window.setAttributes(attributes);
        signInDialog.show();
        return signInDialog;
    }

    private static void initDialogView(View inflate, String status, SignInListener signInListener) {
        TextView tvSignOK = inflate.findViewById(R.id.tvSignOK);
        final TextView tvOK = inflate.findViewById(R.id.tvOK);
        final TextView tvTitle = inflate.findViewById(R.id.tvSignInTitle);
        ivCloseDialog = inflate.findViewById(R.id.ivCloseDialog);

        // Calling equals on the literal means a null status falls into the prompt branch rather
        // than throwing.
        if ("success".equals(status)) {
            tvTitle.setText(context.getResources().getString(R.string.sign_success_tip));
            tvOK.setText(context.getResources().getString(R.string.sign_in_know));
            ivCloseDialog.setVisibility(View.GONE);
            tvSignOK.setVisibility(View.GONE);
            tvOK.setVisibility(View.VISIBLE);
        } else {
            // The title is built from two colored spans: the tip text in the content color, then
            // the appended literal in green.
            RxTextTool.getBuilder("", context)
                    .append(context.getResources().getString(R.string.sing_in_tip))
                    .setForegroundColor(context.getResources().getColor(R.color.content_text_color))
                    .append("元")
                    .setForegroundColor(context.getResources().getColor(R.color.green_end_color))
                    .into(tvTitle);
            tvSignOK.setText(context.getResources().getString(R.string.sign_in_now));
            tvOK.setVisibility(View.GONE);
            tvSignOK.setVisibility(View.VISIBLE);
            ivCloseDialog.setVisibility(View.VISIBLE);
        }

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInDialog.dismiss();
            }
        });

        tvSignOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The view switches to the confirmation state right after clickSure returns,
                 // without waiting for any result.
                 signInListener.clickSure();
                tvTitle.setText(context.getResources().getString(R.string.sign_success_tip));
                // INVISIBLE keeps the icon's space so the layout does not shift; the preset
                // success branch uses GONE instead.
                ivCloseDialog.setVisibility(View.INVISIBLE);
                tvSignOK.setVisibility(View.GONE);
                tvOK.setVisibility(View.VISIBLE);
                tvOK.setText(context.getResources().getString(R.string.sign_in_know));
            }
        });

        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInDialog.dismiss();
            }
        });
    }


    /**
     * Callback run when the user taps the sign-in button, before the dialog shows its
     * confirmation.
     */
    public interface SignInListener {
        void clickSure();
    }

}
