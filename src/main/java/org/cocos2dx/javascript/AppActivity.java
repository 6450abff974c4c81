package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import unnamed.SdkConfig;

/**
 * The Cocos game's activity.
 */
public class AppActivity extends Cocos2dxActivity {

    public static AppActivity instance;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SdkConfig.getInstance().setCocosActivity(this);
        SdkConfig.getInstance().setCurrentActivity(this);
    }

    /** Finishes the game and ends the process. */
    public void exit() {
        finish();
        System.exit(0);
    }

    // SKELETON
    public void showNative() {}
    public void closeNative() {}
    public void checkAppMark() {}
}
