package com.my.app.ui.dialog;

import android.app.Activity;

public class SignOutDialog {
    // SKELETON
    public interface Listener {
        void onConfirm();
    }

    public static void show(Activity activity, Listener listener) {}
}
