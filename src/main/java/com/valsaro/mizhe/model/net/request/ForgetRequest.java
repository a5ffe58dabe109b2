/*
 * Gateway GET parsed into CommonData that sends the given email as a query parameter; setEmail
 * returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;

public class ForgetRequest extends BaseApiRequest<CommonData> {
    public ForgetRequest(){
        setApiMethod("mizhe.user.forget");
        setTarget(CommonData.class);
    }

    public ForgetRequest setEmail(String email){
        mRequestParams.put("email", email);
        return this;
    }
}
