package com.my.app.ui.dialog;

import android.app.Activity;

public class UserAgreementDialog {
    // SKELETON
    public interface Listener {
        void onAgree();
        void onDisagree();
    }

    public static void show(Activity activity, Listener listener) {}
}
