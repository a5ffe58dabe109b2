/*
 * Requests a page of promotion messages through minebex.user.activity.message.get on
 * MiBeiApiRequest.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PromotionMessageRequestResult;

public class GetPromotionMessageRequest extends MiBeiApiRequest<PromotionMessageRequestResult> {
    
    public GetPromotionMessageRequest() {
        setApiMethod("minebex.user.activity.message.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public GetPromotionMessageRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }
    
    public GetPromotionMessageRequest setPageSize(int pageSize) {
        // The size key here is "pagesize", not the "page_size" key the other requests in this
        // package use.
        mRequestParams.put("pagesize", pageSize);
        return this;
    }
}
