/*
 * Puts a country flag before the shipping text once the icon loads. On success it stores the
 * bitmap in countryFlag and rewrites shipmentsView. Failure or an empty result leaves bindData's
 * plain text.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.MizheUtils;

final class ShipIconCallback implements FrescoImageLoader.ImageLoadListener {
	final FightPriceSection owner;

	ShipIconCallback(FightPriceSection priceSection) {
		this.owner = priceSection;

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Bitmap bmp) {
		// A bitmap within 12dp each way is kept as is. A larger one is scaled to 12dp square,
		// ignoring its ratio: 48x32 at 36px per 12dp becomes 36x36.
		if ((bmp.getWidth() <= MizheUtils.dpToPx(12f))
				&& (bmp.getHeight() <= MizheUtils.dpToPx(12f))) {
			this.owner.countryFlag = bmp;
		} else {
			this.owner.countryFlag = Bitmap.createScaledBitmap(bmp, MizheUtils
					.dpToPx(12f), MizheUtils.dpToPx(12f), false);
		}
		SpannableStringBuilder spanableInfo = new SpannableStringBuilder(
				this.owner.flagText + "   " + this.owner.detail.mPdtShipInfo.buyFrom + " "
						+ this.owner.detail.mPdtShipInfo.shipmentDesc);
		ImageSpan span = new ImageSpan(owner.context, this.owner.countryFlag,
				ImageSpan.ALIGN_BASELINE);
		// The span covers only flagText, so the bitmap replaces "[flag]" and the spaces and text
		// follow.
		spanableInfo.setSpan(span, 0, this.owner.flagText.length(),
				SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.owner.shipmentsView.setText(spanableInfo);
		this.owner.shipmentsView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onFailure() {
		
	}

	@Override
	public final void onEmpty() {
		
	}
}
