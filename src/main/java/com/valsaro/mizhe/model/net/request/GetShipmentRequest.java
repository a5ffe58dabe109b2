/*
 * Fetches one shipment's details through minebex.shipment.get. setShipmentId stores the id but
 * returns void, so unlike most setters here it cannot be chained.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ShipmentDetail;

public class GetShipmentRequest extends MiBeiApiRequest<ShipmentDetail> {

    public GetShipmentRequest() {
        setApiMethod("minebex.shipment.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setShipmentId(int sid) {
        mRequestParams.put("shipment_id", sid);
    }
}
