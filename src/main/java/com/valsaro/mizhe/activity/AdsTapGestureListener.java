/*
 * Tap handling for zoomable ad images: double taps stay with DoubleTapDetector and its
 * ZoomAttacher, while a confirmed single tap closes the adapter's activity through
 * ActivityNavigator.finishZoomOut.
 */
package com.valsaro.mizhe.activity;

import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.zoom.DoubleTapDetector;
import com.valsaro.mizhe.fresco.zoom.ZoomAttacher;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AdsTapGestureListener extends DoubleTapDetector {
	final DisplayImageActivity.AdsAdapter adapter;

	AdsTapGestureListener(DisplayImageActivity.AdsAdapter adapter, ZoomAttacher promptAttacher) {
		super(promptAttacher);
		this.adapter = adapter;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		ActivityNavigator.finishZoomOut(this.adapter.activity);
		// Returning true marks the single tap as consumed.
		return true;
	}
}
