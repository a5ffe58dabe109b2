/*
 * Loads the cart, starting at page 1 with a page size taken from the shared ConfigManager. Callers
 * may override either value and can narrow the result to specific cart ids.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.module.cart.model.CartItemList;

public class GetCartRequest extends MiBeiApiRequest<CartItemList> {

    public GetCartRequest() {
        setApiMethod("minebex.cart.get");
        // The defaults are set in the constructor, so later setPage or setPageSize calls replace
        // them.
        setPage(1);
        setPageSize(ConfigManager.getSharedInstance().getCartNumber());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetCartRequest setPage(int page) {
        mRequestParams.put("page", page);
        return this;
    }

    public GetCartRequest setPageSize(int pageSize) {
        mRequestParams.put("page_size", pageSize);
        return this;
    }

    public GetCartRequest setCartIds(String cartIds) {
        if (!TextUtils.isEmpty(cartIds)) {
            // A null or empty id string adds nothing, so no empty "cart_ids" field is put in the
            // params.
            mRequestParams.put("cart_ids", cartIds);
        }
        return this;
    }
}
