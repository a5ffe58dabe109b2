/*
 * Posts cart ids and their quantities to minebex.promotion.notice.get to fetch promotion notices.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CartPromotionData;

/**
 * 获取促销信息
 * 
 */
public class GetPromotionNoticeRequest extends MiBeiApiRequest<CartPromotionData> {

    public GetPromotionNoticeRequest() {
        setApiMethod("minebex.promotion.notice.get");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetPromotionNoticeRequest setCartIds(String ids) {
        // Both values go into mEntityParams, not mRequestParams, and the request is sent as a
        // POST. Each is passed as one String exactly as the caller gives it.
        mEntityParams.put("cart_ids", ids);
        return this;
    }

    public GetPromotionNoticeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }
}
