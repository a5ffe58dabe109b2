/*
 * Requests the shipment company list through minebex.shipment.company.get. It takes no parameters,
 * and the constructor sets only the method name.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ShipmentCompanyList;

public class GetShipmentCompanyRequest extends MiBeiApiRequest<ShipmentCompanyList> {

    public GetShipmentCompanyRequest() {
        setApiMethod("minebex.shipment.company.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
