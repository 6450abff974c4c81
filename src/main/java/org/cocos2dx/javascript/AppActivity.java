/*
 * Hosts the Cocos game and adds Android-side features that callers reach through the static
 * instance: an in-feed native ad pinned to the bottom of a FrameLayout that serves as the content
 * view, a one-time prompt to rate the app, and exiting. onCreate has to run first, because it sets
 * instance, registers the activity with SdkConfig and creates the container that the native ad is
 * added to. showNative and closeNative share the nativeContainer field.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.my.sdk.favorable.comment.FavorableCommentState;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AdType;
import unnamed.Logger;
import unnamed.SdkConfig;

/**
 * The Cocos game's activity.
 */
public class AppActivity extends Cocos2dxActivity {

    private static final String TAG = "AppActivity";
    /** 好评引导：微信登录后展示满这么多个广告才问 */
    public static final int APP_MARK_ADS = 3;
    /** store key: the rating was asked for */
    public static final String APP_MARK_ASKED = "app_mark_asked";

    /**
     * Set in onCreate and never cleared; until then getInstance returns null.
     */
    public static AppActivity instance;

    /** The game's content; the in-feed ad's container goes over it. */
    private FrameLayout content;
    /**
     * The FrameLayout that wraps the shown native ad, or null when none is up; closeNative removes
     * it from content and resets it.
     */
    private FrameLayout nativeContainer;

    public static AppActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        SdkConfig.getInstance().setCocosActivity(this);
        SdkConfig.getInstance().setCurrentActivity(this);
        content = new FrameLayout(this);
        setContentView(content);
    }

    /** Finishes the game and ends the process. */
    public void exit() {
        finish();
        // finish alone leaves the process running; System.exit(0) ends it right away, so nothing
        // after this call runs.
        System.exit(0);
    }

    /** Loads the in-feed native ad and shows it in a container at the bottom, over the game. */
    public void showNative() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts the ad SDK on first use, as loadSplashAd does, so a native ad can load
                // even if no other ad started the SDK.
                if (!AdManager.getInstance().isInitialized()) {
                    AdManager.getInstance().init(AppActivity.this);
                }
                // The slot id comes from SdkConfig through AdConfig; when none is set, it falls
                // back to an empty id.
                AdSlot slot = new AdSlot.Builder().setCodeId(AdConfig.getInstance().getSlotId(AdType.NATIVE, "")).build();
                TTAdSdk.getAdManager().createAdNative(AppActivity.this).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A failed load is only logged, and any container already shown stays.
                        Logger.d(TAG, "native code : " + code + " message:" + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        closeNative();
                        nativeContainer = new FrameLayout(AppActivity.this);
                        // Only the first loaded ad is used. Its express view is wrapped in a fresh
                        // container, and MATCH_PARENT width, WRAP_CONTENT height and
                        // Gravity.BOTTOM pin that container to the bottom edge.
                        nativeContainer.addView(ads.get(0).getExpressAdView());
                        content.addView(nativeContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                    }
                });
            }
        });
    }

    /** Removes the in-feed ad's container. */
    public void closeNative() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no container is up, so repeated calls have no effect.
                if (nativeContainer != null) {
                    content.removeView(nativeContainer);
                    nativeContainer = null;
                }
            }
        });
    }

    /**
     * Called after each ad closes: once the player has logged in with WeChat and has seen
     * APP_MARK_ADS ads, asks once (remembered in the store) for a rating in the app market.
     */
    public void checkAppMark() {
        // Returns without asking unless three things hold: the WeChat login flag is set, the count
        // from getAppMarkAd has reached APP_MARK_ADS, and the asked flag is unset. For example, a
        // count of 2 returns here, while a count of 3 goes on to the prompt.
        if (!FavorableCommentState.wxLoggedIn || SdkConfig.getInstance().getAppMarkAd() < APP_MARK_ADS
                || SdkConfig.getInstance().store.getBoolean(APP_MARK_ASKED, false)) {
            return;
        }
        // The flag is stored before the dialog is built, so the prompt does not return even if the
        // player never answers or the app closes.
        SdkConfig.getInstance().store.putBoolean(APP_MARK_ASKED, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AppActivity.this)
                        .setTitle("给个好评")
                        .setMessage("玩得开心吗？去应用市场给我们打个分吧")
                        .setCancelable(false)
                        .setPositiveButton("去评分", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            }
                        })
                        .setNegativeButton("以后再说", null)
                        .show();
            }
        });
    }
}
