/*
 * Posts an add-to-cart request built with chained setters that each put one entity parameter and
 * return this. Some setters adjust their input first: the quantity is raised to at least 1, a
 * negative pay-direct type is ignored, and an empty group code becomes "1".
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.model.AddCartResult;

public class AddProductRequest extends MiBeiApiRequest<AddCartResult> {

	public AddProductRequest() {
		setApiMethod("minebex.cart.add");
		setRequestType(NetRequest.RequestType.POST);
	}

	public AddProductRequest setSkuId(int skuId) {
		mEntityParams.put("sku_id", skuId);
		return this;
	}
	
	public AddProductRequest setId(int id) {
		mEntityParams.put("iid", id);
		return this;
	}
	
	public AddProductRequest setCheckShipping(boolean checkShipping) {
		// Sent as the integer 1 or 0 rather than as a boolean.
		mEntityParams.put("check_shipping", checkShipping ? 1 : 0);
		return this;
	}

	// Add a argument to specify the order was created by pay-direct action
	public AddProductRequest setPayDirect() {
		mEntityParams.put("pay_direct", true);
		return this;
	}
	// 记录请求重试的次数。
	public AddProductRequest setRetryTime(int time) {
		mEntityParams.put("retry_time", time);
		return this;
	}

	public AddProductRequest setCartNum(int num) {
		// Zero or negative counts become 1, so setCartNum(0) and setCartNum(-3) both send num=1.
		if(num <= 1){
			num = 1;
		}
		mEntityParams.put("num", num);
		return this;
	}

	public AddProductRequest setPayDirectType(int type) {
		// A negative type puts nothing, leaving any earlier value in place.
		if(type >= 0) {
			mEntityParams.put("pay_direct_type", type);
		}
		return this;
	}

    public AddProductRequest setGroupCode(String groupCode) {
        // Null or empty input falls back to "1", so group_code is always present once this is
        // called.
        if (!TextUtils.isEmpty(groupCode)) {
            mEntityParams.put("group_code", groupCode);
        } else {
            mEntityParams.put("group_code", "1");
        }
        return this;
    }
}
