/*
 * Stand-in for the WeChat open SDK's SendAuth: the authorisation request and its answer (the code).
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class SendAuth {

    /**
     * No state field here, unlike the SDK's SendAuth.Req.
     */
    public static class Req extends BaseReq {
        public String scope;
    }

    public static class Resp extends BaseResp {
        public String code;
    }
}
