/*
 * Fresco controller listener that runs when an image's final version is set and passes the image's
 * pixel width and height to a ZoomableDraweeView through setOffset, so the zoom view learns the
 * loaded image's size.
 */
package com.valsaro.mizhe.activity;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.zoom.ZoomableDraweeView;

final class AdsImageInfoListener extends BaseControllerListener {
	final ZoomableDraweeView sizeCallback;
	final DisplayImageActivity.AdsAdapter adapter;

	AdsImageInfoListener(DisplayImageActivity.AdsAdapter adapter, ZoomableDraweeView sizeCallback) {
		this.adapter = adapter;
		this.sizeCallback = sizeCallback;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
		// The pipeline delivers an Object, so it is cast here; a null value or a null view skips
		// the update, so setOffset only receives real dimensions.
		ImageInfo dimenInfo = (ImageInfo) imageInfo;
		super.onFinalImageSet(id, dimenInfo, animatable);
		if (dimenInfo != null && this.sizeCallback != null) {
			this.sizeCallback.setOffset(dimenInfo.getWidth(), dimenInfo.getHeight());
		}
	}
}
