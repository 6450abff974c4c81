/*
 * Stand-in for the WeChat open SDK's IWXAPI: the app's handle on WeChat (see WXAPIFactory).
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Three calls only; the SDK's IWXAPI also has more, such as isWXAppInstalled.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** Hands the request to WeChat, which answers at the app's WXEntryActivity. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent that started WXEntryActivity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
