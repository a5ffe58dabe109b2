/*
 * POSTs a push token update to the gateway as body fields, with the source fixed as getui.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

/**
 * 更新个推的token信息
 */
public class PushGeTuiTokenRequest extends MiBeiApiRequest<CommonData> {

    public PushGeTuiTokenRequest(String gid, boolean focus) {
        setApiMethod("minebex.push.token.update");
        setRequestType(NetRequest.RequestType.POST);
        mEntityParams.put("push_src", "getui");
        mEntityParams.put("token", gid);
        // The focus flag is sent as 1 when true and 0 when false.
        mEntityParams.put("enable", focus ? "1" : "0");
    }
}
