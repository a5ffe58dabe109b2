/*
 * Handles the SKU stock reply: it replaces itemDetail.mSKU.mRawStock with the new map and then
 * calls requestPromotion. Errors go to handleException.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class GroupDetailSkuListener extends SimpleListener {
	final GroupDetailActivity activity;

	GroupDetailSkuListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		SKU sku = (SKU) result;
		if (sku != null && this.activity.itemDetail != null) {
			// The stock must be stored before requestPromotion, because the promotion reply is
			// merged into this map.
			this.activity.itemDetail.mSKU.mRawStock = sku.mRawStock;
			this.activity.requestPromotion();
		}
	}

	@Override
	public final void onError(Exception exception) {
		this.activity.handleException(exception);
	}
}
