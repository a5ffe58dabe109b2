/*
 * Handles taps on a logo-style brand row with the same steps as the banner listener. It chooses
 * KBignameTrailerList when the elapsed time since mGmtBegin is negative and KBignameList
 * otherwise. It then reports the event and a tracked item with the brand's event id, and opens
 * that brand's mart show.
 */
package com.valsaro.mizhe.module.limittuan.adapter;

import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.module.limittuan.model.BrandAndProducts;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.TimeUtils;

final class LogoBrandClickListener implements View.OnClickListener {
	final LimitBigBrandAdapter adapter;
	final BrandAndProducts brand;
	final int position;

	LogoBrandClickListener(LimitBigBrandAdapter adapter, BrandAndProducts brand, int position) {
		this.adapter = adapter;
		this.brand = brand;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		String sourceTag = "KBignameList";
		if (TimeUtils.elapsedSince(brand.mGmtBegin) < 0L) {
			//未开始
			sourceTag = "KBignameTrailerList";
		}
		EventReporter.onEventWithLabel(sourceTag, "brand");
		// position is the adapter row captured at bind time, so tracking reports the row the view
		// showed when it was bound.
		adapter.trackItem(position, sourceTag, new ParamsBuilder()
				.put("event_id", brand.mEventId)
				.put("type", "brand")
				.getParams());
		ActivityNavigator.openMartShowById(adapter.activity, brand.mEventId);
	}
}
