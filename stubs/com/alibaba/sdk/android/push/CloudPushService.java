/*
 * Stand-in for the Aliyun push SDK's push service: registering gives this device a push device id.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {

    /** Test hook: false makes the push service give no device id. */
    public static volatile boolean deviceIdAvailable = true;

    private String deviceId;

    /** Registers with the app key; the device id is delivered through the callback. */
    public void register(Context context, String appKey, CommonCallback callback) {
        if (!deviceIdAvailable) {
            deviceId = null;
            callback.onFailed("-1", "no device id");
            return;
        }
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(deviceId);
    }

    /** The device id, null before a successful registration. */
    public String getDeviceId() {
        return deviceId;
    }
}
