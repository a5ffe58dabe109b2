/*
 * Posts refund shipment details to minebex.order.refund.shipment.update: an id, a company string
 * and an out_sid string. Each setter returns the request for chaining, and the values are sent
 * unchecked.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.CommonData;

public class UpdOrderRefundShipmentRequest extends MiBeiApiRequest<CommonData> {

    public UpdOrderRefundShipmentRequest() {
        setApiMethod("minebex.order.refund.shipment.update");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UpdOrderRefundShipmentRequest setId(int id) {
        mEntityParams.put("id", id);
        return this;
    }

    public UpdOrderRefundShipmentRequest setCompany(String company) {
        mEntityParams.put("company", company);
        return this;
    }

    public UpdOrderRefundShipmentRequest setOutSid(String outSid) {
        mEntityParams.put("out_sid", outSid);
        return this;
    }

}
