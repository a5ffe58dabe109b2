/*
 * Parameterless request for the mizhe.user.get method, typed to an MIUserInfo result.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * API mizhe.user.get
 */
public class GetUserInfoRequest extends BaseApiRequest<MIUserInfo> {
    public GetUserInfoRequest() {
        setApiMethod("mizhe.user.get");
    }
}
