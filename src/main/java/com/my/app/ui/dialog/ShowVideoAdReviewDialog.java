package com.my.app.ui.dialog;

import android.app.Activity;

public class ShowVideoAdReviewDialog {
    // SKELETON
    public interface Listener {
        void onSuccess(long seconds);
        void onFailure();
    }

    public static void show(Activity activity, Listener listener, int scene) {}
}
