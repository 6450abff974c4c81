/*
 * Shows a non-cancelable alert titled 提示 whose single 确定 button calls the listener.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A ban or refusal message; confirming is the only way on.
 */
public class BannedDialog {

    public interface Listener {
        void onConfirm();
    }

    public static void show(final Activity activity, final String message, final Listener listener) {
        // Posted to the UI thread so it can be called from any thread, such as the engine's GL
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // AlertDialog closes itself on the click, and the listener then
                                // runs on the UI thread.
                                listener.onConfirm();
                            }
                        })
                        .show();
            }
        });
    }
}
