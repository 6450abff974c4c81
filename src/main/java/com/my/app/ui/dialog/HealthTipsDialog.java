package com.my.app.ui.dialog;

import android.app.Activity;

public class HealthTipsDialog {
    // SKELETON
    public interface Listener {
        void onSubmit();
        void onExit();
    }

    public static void show(Activity activity, Listener listener) {}
}
