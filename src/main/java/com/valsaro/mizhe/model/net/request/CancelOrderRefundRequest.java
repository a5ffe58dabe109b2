/*
 * Posts a refund cancellation; setId puts the refund id as a plain integer under "id" and returns
 * nothing, so it cannot be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class CancelOrderRefundRequest extends MiBeiApiRequest<CommonData> {

    public CancelOrderRefundRequest() {
        setApiMethod("minebex.order.refund.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }

    public void setId(int refundId) {
        mEntityParams.put("id", refundId);
    }
}
