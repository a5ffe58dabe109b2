/*
 * Posts a cart deletion. setCartId picks the cart entry and setRetryTime adds a retry count, both
 * as entity fields. Each setter returns this for chaining.
 */
package com.valsaro.mizhe.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.WaitCommonData;

public class DelProductRequest extends MiBeiApiRequest<WaitCommonData> {

    public DelProductRequest() {
        setApiMethod("minebex.cart.del");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public DelProductRequest setCartId(int cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    public DelProductRequest setRetryTime(int retryTime) {
        // The retry count travels as its own "retry_time" field beside "cart_id". It is
        // independent of which entry is deleted.
        mEntityParams.put("retry_time", retryTime);
        return this;
    }
}
