/*
 * Shows a non-cancelable 注销账号 confirmation on the UI thread. 确定 calls onConfirm, and 取消, having no
 * listener, only closes the dialog.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 注销账号的确认: 确定 confirms, 取消 just closes.
 */
public class LogOutDialog {

    public interface Listener {
        void onConfirm();
    }

    public static void show(final Activity activity, final Listener listener) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle("注销账号")
                .setMessage("注销后本机的账号数据将被清除，游戏将关闭，确定注销吗？")
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", null)
                .show());
    }
}
