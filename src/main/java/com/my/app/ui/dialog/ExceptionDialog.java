package com.my.app.ui.dialog;

import android.app.Activity;

public class ExceptionDialog {
    // SKELETON
    public interface Listener {
        void onExit();
        void onRetry();
    }

    public static void show(Activity activity, String message, Listener listener) {}
}
