/*
 * Builds the mizhe.order.taobao.coin.award call for one order, passing the constructor's order id
 * as oid; the result is read as CommonData.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.net.BaseApiRequest;

public class TaobaoOrderCoinAwardReq extends BaseApiRequest<CommonData> {
    public TaobaoOrderCoinAwardReq(String oid) {
        super();
        setApiMethod("mizhe.order.taobao.coin.award");
        mRequestParams.put("oid", oid);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
