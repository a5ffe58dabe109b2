/*
 * Replaces the placeholder in a price section's title with the loaded icon. It stores the icon's
 * width and height, the highlight prefix and the title. It then rebuilds the same "oval " + prefix
 * + title string that setTitleText drew, so on success only the image changes.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CenteredImageSpan;

final class TitleIconCallback implements ImageRequestWrapper.ImageLoadCallback {
	final PriceSection owner;
	final int width;
	final int height;
	final String prefix;
	final String suffix;
	final TextView titleView;

	TitleIconCallback(PriceSection priceSection, int width, int height,
			String prefix, String suffix, TextView titleView) {
		this.owner = priceSection;
		this.width = width;
		this.height = height;
		this.prefix = prefix;
		this.suffix = suffix;
		this.titleView = titleView;

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Bitmap bmp) {
		Drawable bf = new BitmapDrawable(null, bmp);
		int height = MizheUtils.dpToPx(13f);
		// Sized like the placeholder, 13dp tall with the stored ratio, so the text doesn't shift
		// when the image arrives.
		int width = (this.width * height) / this.height;
		bf.setBounds(0, 0, width, height);
		CenteredImageSpan iconSpan = new CenteredImageSpan(bf);
		SpannableString spanableInfo = new SpannableString("oval "
				+ this.prefix + this.suffix);
		spanableInfo.setSpan(iconSpan, 0, 4, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
		this.titleView.setText(spanableInfo);
	}

	@Override
	public final void onFailure() {
		// On failure, the placeholder and its leading "oval " are dropped, leaving the prefix and
		// the title.
		this.titleView.setText(this.prefix + this.suffix);
	}
}
