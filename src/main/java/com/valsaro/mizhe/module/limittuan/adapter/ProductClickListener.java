/*
 * Opens the product detail page for a tapped product cell, then reports an analytics event and a
 * tracked item for it. The product comes from the view's tag, set in bindProducts, while sourceTag
 * and the row position are fixed when the listener is created.
 */
package com.valsaro.mizhe.module.limittuan.adapter;

import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.module.limittuan.model.ExposeModel;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class ProductClickListener implements View.OnClickListener {
	final LimitBigBrandAdapter adapter;
	final String sourceTag;
	final int position;

	ProductClickListener(LimitBigBrandAdapter adapter, String sourceTag, int position) {
		this.adapter = adapter;
		this.sourceTag = sourceTag;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		ExposeModel expose = ((ExposeModel) v.getTag());
		ActivityNavigator.openProductDetailById(adapter.activity, expose.mIid);
		EventReporter.onEventWithLabel(sourceTag, "product");
		adapter.trackItem(position, sourceTag, new ParamsBuilder()
				.put("iid", expose.mIid)
				.put("type", "product")
				.getParams());
	}
}
