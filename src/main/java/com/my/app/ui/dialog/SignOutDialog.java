/*
 * Shows a sign-out confirmation on the UI thread that back and outside taps cannot close; only 确定
 * reaches the listener, and 取消 just closes the dialog.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 退出微信登录的确认: 确定 confirms, 取消 just closes.
 */
public class SignOutDialog {

    public interface Listener {
        void onConfirm();
    }

    public static void show(final Activity activity, final Listener listener) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("退出登录")
                .setMessage("确定退出微信登录吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", null)
                .show());
    }
}
