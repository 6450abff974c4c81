/*
 * Stand-in for the Umeng common SDK: starts analytics and gives the device's OAID.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /** This device's OAID. */
    private static final String oaid = UUID.randomUUID().toString();

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        System.out.println("[umeng] init " + key + " channel " + channel);
    }

    /** Delivers the OAID through the listener. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        // Passes a random per-process UUID, not the device's real OAID.
        listener.onGetOaid(oaid);
    }
}
