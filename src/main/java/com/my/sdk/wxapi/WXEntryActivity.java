/*
 * Receives WeChat's login answer. onCreate hands the launching intent to the WeChat API with this
 * activity as handler, which leads to onResp, and then finishes at once, since the activity shows
 * nothing. onResp passes the auth code or an error to the listener that WxLoginManager holds.
 */
package com.my.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.SdkConfig;
import unnamed.WxAuthError;
import unnamed.WxLoginListener;
import unnamed.WxLoginManager;

/**
 * Where WeChat answers the app: passes the authorisation result to the waiting login and finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, SdkConfig.getInstance().getWechatAppId(), false).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WxLoginListener listener = WxLoginManager.takeListener();
        // With no listener waiting, the response is dropped.
        if (listener == null) {
            return;
        }
        // The response is cast to SendAuth.Resp only on ERR_OK. Every other result, a cancellation
        // included, goes to onError with WeChat's error code and text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(((SendAuth.Resp) resp).code);
        } else {
            listener.onError(new WxAuthError("微信授权失败 " + resp.errCode + " " + resp.errStr));
        }
    }
}
