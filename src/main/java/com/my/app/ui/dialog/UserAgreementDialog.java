/*
 * Shows the agreement and privacy prompt as a dialog that back and outside taps cannot close. The
 * player leaves it only through 同意 or 不同意, and each button reports to its own listener method.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The user agreement and privacy policy, to agree to before anything starts.
 */
public class UserAgreementDialog {

    public interface Listener {
        void onAgree();
        void onDisagree();
    }

    public static void show(final Activity activity, final Listener listener) {
        // The dialog is built inside runOnUiThread, so show may be called from a game or
        // background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("用户协议与隐私政策")
                        .setMessage("请阅读并同意《用户协议》和《隐私政策》后开始游戏。")
                        .setCancelable(false)
                        .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The builder's button closes the dialog after this returns; what
                                // agreeing starts is left to the listener.
                                listener.onAgree();
                            }
                        })
                        .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDisagree();
                            }
                        })
                        .show();
            }
        });
    }
}
