/*
 * Stand-in for the WeChat open SDK's WXAPIFactory and for WeChat itself: an authorisation request
 * from a registered app is answered with a generated code (or with authErrCode when a test sets
 * it), delivered as WeChat does, by starting the app's <package>.wxapi.WXEntryActivity with the
 * answer in the intent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WXAPIFactory {

    /** Test hook: the errCode WeChat answers with; ERR_OK grants and gives a code. */
    public static int authErrCode = BaseResp.ErrCode.ERR_OK;

    /** App ids registered with WeChat. */
    private static final Set<String> registered = new HashSet<>();

    /**
     * checkSignature is ignored here, while the SDK uses it to check WeChat's signature; every
     * request is answered as an authorisation.
     */
    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registered.add(id);
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered.contains(appId)) {
                    return false;
                }
                String pkg = context.getPackageName();
                Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_wxapi_errcode", authErrCode);
                if (authErrCode == BaseResp.ErrCode.ERR_OK) {
                    intent.putExtra("_wxapi_code", UUID.randomUUID().toString().replace("-", ""));
                } else {
                    intent.putExtra("_wxapi_errstr", "auth denied");
                }
                System.out.println("[wechat] auth " + appId + " answered " + authErrCode);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra("_wxapi_errcode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_errcode", 0);
                resp.errStr = intent.getStringExtra("_wxapi_errstr");
                resp.code = intent.getStringExtra("_wxapi_code");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
