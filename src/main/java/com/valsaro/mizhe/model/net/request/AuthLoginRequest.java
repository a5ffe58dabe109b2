/*
 * Request for the open-auth method; setToken puts the token into the request parameters and
 * returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class AuthLoginRequest extends BaseApiRequest<CommonData> {

    public AuthLoginRequest() {
        setApiMethod("mizhe.user.open.auth");
    }

    public AuthLoginRequest setToken(String token){
        mRequestParams.put("token", token);
        return this;
    }
}
