package com.my.app.ui.activity.splash;

/**
 * Holds the splash screen for the permission answer of SplashActivity$1$1.
 */
class SplashActivity$1 {
    public final SplashActivity this$0;

    public SplashActivity$1(SplashActivity activity) {
        this.this$0 = activity;
    }
}
