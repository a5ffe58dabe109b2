/*
 * Base for gateway calls; its constructor points mHost at the gateway route for every subclass.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.net.BaseApiRequest;

public class MiBeiApiRequest<T> extends BaseApiRequest<T> {
    public MiBeiApiRequest() {
        mHost = "http://api.shop.example/mall_gateway/route";
    }
}
