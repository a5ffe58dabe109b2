/*
 * Handles a tap on a recommended product. It reports the item's index to the adapter's trackItem
 * under "kProductDetail_Recommend", then opens the product detail screen. Only mIid and mVid are
 * copied into the new ProductInfo.
 */
package com.valsaro.mizhe.module.product_detail.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.product_detail.model.RecomInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RecomClickListener implements View.OnClickListener {
	final RecomAdapter owner;
	final int position;
	final RecomInfo recom;

	RecomClickListener(RecomAdapter adapter, int position, RecomInfo info) {
		this.owner = adapter;
		this.position = position;
		this.recom = info;

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View view) {
		this.owner.trackItem(this.position, "kProductDetail_Recommend");
		ProductInfo product = new ProductInfo();
		product.mIId = this.recom.mIid;
		product.mVid = this.recom.mVid;
		ActivityNavigator.openProductDetailInfo(owner.activity, product);
	}
}
