package com.my.app.ui.dialog;

import android.app.Activity;

public class BannedDialog {
    // SKELETON
    public interface Listener {
        void onConfirm();
    }

    public static void show(Activity activity, String message, Listener listener) {}
}
