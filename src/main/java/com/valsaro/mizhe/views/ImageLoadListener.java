/*
 * Fresco controller listener for a picture tab in PagerSlidingPictureTabStrip. Once the final
 * image is set, it sizes the image view to the stored width and height and centres it vertically.
 * It also hides the tab's text title and asks the strip's content view to lay out and redraw.
 */
package com.valsaro.mizhe.views;

import android.graphics.drawable.Animatable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.valsaro.android.nuwa.Hack;

final class ImageLoadListener extends BaseControllerListener {

	final PagerSlidingPictureTabStrip tabStrip;
	final int height;
	final int width;
	final CustomDraweeView imageView;
	final TextView titleView;

	ImageLoadListener(PagerSlidingPictureTabStrip tabStrip, int height, int width, CustomDraweeView imageView, TextView titleView) {
		this.tabStrip = tabStrip;
		this.height = height;
		this.width = width;
		this.imageView = imageView;
		this.titleView = titleView;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

		// A zero width or height leaves the tab as it is, so the text title stays visible and the
		// image keeps its old layout.
		if (height != 0 && width != 0) {
			FrameLayout.LayoutParams lLayoutParams = new FrameLayout.LayoutParams(width, height);
			lLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			imageView.setLayoutParams(lLayoutParams);
			titleView.setVisibility(View.GONE);
			tabStrip.contentView.requestLayout();
			tabStrip.contentView.invalidate();
		}
	}
}
