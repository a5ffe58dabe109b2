/*
 * GET request for the app-wall method, typed to a RecomAppList result and taking no parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.RecomAppList;
import com.valsaro.mizhe.net.BaseApiRequest;

public class AppWallRequst extends BaseApiRequest<RecomAppList> {

    public AppWallRequst() {
        setApiMethod("mizhe.appwall.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
