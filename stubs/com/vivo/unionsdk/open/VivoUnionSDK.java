/*
 * Stand-in for the vivo union SDK's account login.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

public class VivoUnionSDK {

    /** Test hook: true makes the login fail (answered as cancelled). */
    public static volatile boolean loginFails;

    private static VivoAccountCallback callback;

    public static void initSdk(Context context, String appId, boolean debug) {
        System.out.println("[vivo] init " + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        callback = accountCallback;
    }

    /** Answers the registered callback. */
    public static void login(Activity activity) {
        if (loginFails) {
            callback.onVivoAccountLoginCancel();
        } else {
            String openId = UUID.randomUUID().toString();
            callback.onVivoAccountLogin("vivo_" + openId.substring(0, 8), openId, UUID.randomUUID().toString());
        }
    }
}
