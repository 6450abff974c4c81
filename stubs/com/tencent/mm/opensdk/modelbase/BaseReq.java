/*
 * Stand-in for the WeChat open SDK's BaseReq: a request to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
