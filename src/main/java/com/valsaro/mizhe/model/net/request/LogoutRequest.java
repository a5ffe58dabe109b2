/*
 * Parameterless request for the logout method, typed to the generic CommonData result.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

/**
 * API mizhe.user.logout
 */
public class LogoutRequest extends BaseApiRequest<CommonData> {
    public LogoutRequest() {
        setApiMethod("mizhe.user.logout");
    }
}
