/*
 * Receives the asynchronously loaded country flag for an overseas price section and bounds it to
 * 12dp. It then rebuilds that section's shipment line with the flag drawn over the placeholder
 * text and makes the line visible. Empty and failed loads change nothing, so the shipment view
 * keeps whatever text and visibility bindData left.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.MizheUtils;

final class CountryIconListener implements FrescoImageLoader.ImageLoadListener {

    final OverseaPriceInfo priceInfo;

    CountryIconListener(OverseaPriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    @Override
    public final void onEmpty() {
    }

    @Override
    public final void onFailure() {
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        // A bitmap within 12dp on both sides is kept as is; if either side is larger, it is scaled
        // to exactly 12dp by 12dp, so its aspect ratio is not kept.
        if (bitmap.getWidth() <= MizheUtils.dpToPx(12.0F) && bitmap.getHeight() <= MizheUtils.dpToPx(12.0F)) {
            this.priceInfo.countryIcon = bitmap;
        } else {
            this.priceInfo.countryIcon = Bitmap.createScaledBitmap(bitmap, MizheUtils.dpToPx(12.0F), MizheUtils.dpToPx(12.0F), false);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(this.priceInfo.flagText + "   " + this.priceInfo.detail.mPdtShipInfo.buyFrom + " " + this.priceInfo.detail.mPdtShipInfo.shipmentDesc);
        // The span covers characters 0 to flagText.length(), six for the default [flag], so those
        // characters are drawn as the icon.
        ssb.setSpan(new ImageSpan(this.priceInfo.context, this.priceInfo.countryIcon, ImageSpan.ALIGN_BASELINE), 0, this.priceInfo.flagText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.priceInfo.shipmentView.setText(ssb);
        this.priceInfo.shipmentView.setVisibility(View.VISIBLE);
    }
}
