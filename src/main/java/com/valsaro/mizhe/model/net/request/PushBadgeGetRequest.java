/*
 * Parameterless GET request for the push badge method, typed to a PushBadge result.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.PushBadge;
import com.valsaro.mizhe.net.BaseApiRequest;

public class PushBadgeGetRequest extends BaseApiRequest<PushBadge> {
    public PushBadgeGetRequest() {
        setApiMethod("mizhe.push.badge.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
