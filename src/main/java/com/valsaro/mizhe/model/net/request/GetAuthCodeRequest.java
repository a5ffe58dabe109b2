/*
 * Asks the server to send a verification code to the phone number from setTel, together with a key
 * from setKey. Both go in the request params, and each setter returns this.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class GetAuthCodeRequest extends BaseApiRequest<CheckCommonData> {

    public GetAuthCodeRequest() {
        setApiMethod("mizhe.user.code.send");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetAuthCodeRequest setKey(String key) {
        mRequestParams.put("key", key);
        return this;
    }

    public GetAuthCodeRequest setTel(String tel) {
        mRequestParams.put("tel", tel);
        return this;
    }
}
