/*
 * Stand-in for the WeChat open SDK's answer handler (com.tencent.mm.sdk.openapi.IWXAPIEventHandler).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
