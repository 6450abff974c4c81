package com.my.app.ui.activity.splash;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.PermissionListener;
import unnamed.PermissionHelper;

class SplashActivity$1$1 implements PermissionListener {
    public final SplashActivity$1 this$1;

    public SplashActivity$1$1(SplashActivity$1 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onDenied(@NonNull List<String> deniedList, boolean neverAskAgain) {
        // The default denial handling runs first. Loading continues either way, so a refused
        // permission never blocks the splash.
        PermissionHelper.callDefaultOnDenied(this, deniedList, neverAskAgain);
        //无论获取权限与否，均需加载广告
        this.this$1.this$0.go();
    }

    @Override
    public void onGranted(@NonNull List<String> grantedList, boolean all) {
        //无论获取权限与否，均需加载广告
        this.this$1.this$0.go();
    }
}
