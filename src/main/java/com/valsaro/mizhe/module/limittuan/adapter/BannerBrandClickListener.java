/*
 * Handles taps on a banner-style brand row by reporting an analytics event and a tracked item,
 * then opening the brand's mart show by its event id. The source tag is KBignameTrailerList when
 * TimeUtils.elapsedSince of the brand's begin time is negative, and KBignameList otherwise.
 */
package com.valsaro.mizhe.module.limittuan.adapter;

import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.module.limittuan.model.BrandAndProducts;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.TimeUtils;

final class BannerBrandClickListener implements View.OnClickListener {
	final LimitBigBrandAdapter adapter;
	final BrandAndProducts brand;
	final int position;

	BannerBrandClickListener(LimitBigBrandAdapter adapter, BrandAndProducts brand, int position) {
		this.adapter = adapter;
		this.brand = brand;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		String sourceTag = "KBignameList";
		if (TimeUtils.elapsedSince(brand.mGmtBegin) < 0L) {
			sourceTag = "KBignameTrailerList";
		}
		EventReporter.onEventWithLabel(sourceTag, "brand");
		// position is the adapter row captured when the view was bound, so tracking reports the
		// row the view showed at that time.
		adapter.trackItem(position, sourceTag, new ParamsBuilder()
				.put("event_id", brand.mEventId)
				.put("type", "brand")
				.getParams());
		ActivityNavigator.openMartShowById(adapter.activity, brand.mEventId);
	}
}
