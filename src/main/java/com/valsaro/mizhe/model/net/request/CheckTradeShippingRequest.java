/*
 * Builds a POST call that checks shipping for a trade, with the address id, cart ids and
 * quantities stored as entity parameters.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.mizhe.model.CheckShippingData;

public class CheckTradeShippingRequest extends MiBeiApiRequest<CheckShippingData> {

    public CheckTradeShippingRequest() {
        setApiMethod("minebex.trade.shipping.check");
        setRequestType(RequestType.POST);
    }

    /**
     * Each setter returns this for chaining and replaces any earlier value under its key.
     */
    public CheckTradeShippingRequest setAddressId(int addressId){
        mEntityParams.put("aid", addressId);
        return this;
    }

    public CheckTradeShippingRequest setCartIds(String cartIds){
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public CheckTradeShippingRequest setNums(String nums){
        mEntityParams.put("nums", nums);
        return this;
    }
}
