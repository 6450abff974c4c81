/*
 * Shows a non-cancelable 提示 alert with 重试 as the positive and 退出 as the negative button. Each
 * button calls its listener method once, on the UI thread.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * An error with the choice to retry or exit.
 */
public class ExceptionDialog {

    public interface Listener {
        void onExit();
        void onRetry();
    }

    public static void show(final Activity activity, final String message, final Listener listener) {
        // Posted to the UI thread, so a caller on another thread returns before the dialog exists.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is already closing on this click, so a retry that
                                // fails again must show a new dialog.
                                listener.onRetry();
                            }
                        })
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onExit();
                            }
                        })
                        .show();
            }
        });
    }
}
