/*
 * Merges a promotion reply into the item's SKU stock: for each key also present in
 * itemDetail.mSKU.mRawStock, it copies promotion and promotion_price onto the existing Stock.
 * Errors are ignored, leaving prices unchanged.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PromotionSKU;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class GroupDetailPromotionListener extends SimpleListener {
	final GroupDetailActivity activity;

	GroupDetailPromotionListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		PromotionSKU sku = (PromotionSKU) result;
		// Nothing is merged unless both stock maps exist and has_promotion is set; keys found only
		// in the reply are skipped, never added.
		if (sku != null && sku.mRawStock != null && this.activity.itemDetail != null && this.activity.itemDetail.mSKU != null && this.activity.itemDetail.mSKU.mRawStock != null && sku.has_promotion) {
			for (String iid : sku.mRawStock.keySet()) {
				if (this.activity.itemDetail.mSKU.mRawStock.containsKey(iid)) {
					SKU.Stock stock = this.activity.itemDetail.mSKU.mRawStock.get(iid);
					SKU.Stock promotionStock = sku.mRawStock.get(iid);
					stock.promotion = promotionStock.promotion;
					stock.promotion_price = promotionStock.promotion_price;
				}
			}
		}
	}

	@Override
	public final void onError(Exception exception) {
	}
}
