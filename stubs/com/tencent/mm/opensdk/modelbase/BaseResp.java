/*
 * Stand-in for the WeChat open SDK's BaseResp: WeChat's answer, errCode 0 when granted.
 */
package com.tencent.mm.opensdk.modelbase;

/**
 * Only two error codes here; the SDK's ErrCode also has others, such as ERR_USER_CANCEL.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
}
