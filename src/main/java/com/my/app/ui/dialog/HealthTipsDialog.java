/*
 * Shows a non-cancelable health notice with an inflated real-name form. 退出 closes it and calls
 * onExit, while 提交 calls onSubmit only after both fields are filled. The submit check is installed
 * on the button after show(), replacing AlertDialog's own dismiss on click, and a toast explains
 * an incomplete form.
 */
package com.my.app.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.my.sdk.R;

import unnamed.ToastUtil;

/**
 * The health tips with the real-name form (name and ID number); submitting needs both.
 */
public class HealthTipsDialog {

    public interface Listener {
        void onSubmit();
        void onExit();
    }

    public static void show(final Activity activity, final Listener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated without a parent so that setView attaches it; the two fields are kept
                // final for the click check.
                View form = activity.getLayoutInflater().inflate(R.layout.dialog_health_tips, null);
                final EditText name = form.findViewById(R.id._EditName);
                final EditText idNumber = form.findViewById(R.id._EditIdNumber);
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("健康游戏忠告")
                        .setMessage("抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。"
                                + "适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。\n请完成实名认证：")
                        .setView(form)
                        .setCancelable(false)
                        .setPositiveButton("提交", null)
                        .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                listener.onExit();
                            }
                        })
                        .show();
                // Set after show() so an incomplete form keeps the dialog open.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // length() counts any character, so a single space counts as filled;
                        // nothing else about the name or ID number is checked here.
                        if (name.length() == 0 || idNumber.length() == 0) {
                            ToastUtil.show("请填写姓名和身份证号");
                            return;
                        }
                        // Dismissed before onSubmit, so whatever the listener shows next doesn't
                        // sit under this dialog.
                        dialog.dismiss();
                        listener.onSubmit();
                    }
                });
            }
        });
    }
}
