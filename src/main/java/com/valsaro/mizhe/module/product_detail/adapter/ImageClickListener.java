/*
 * Opens the full-screen image viewer when a review thumbnail is tapped. It passes the rating's
 * whole photo list under "images" and the tapped slot under "index", so the viewer can start at
 * that photo and page through the others.
 */
package com.valsaro.mizhe.module.product_detail.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.DisplayImageActivity;
import com.valsaro.mizhe.module.product_detail.model.RatingInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ImageClickListener implements View.OnClickListener {
	final RatingAdapter owner;
	final RatingInfo info;
	final int index;

	ImageClickListener(RatingAdapter adapter, RatingInfo info, int index) {
		this.owner = adapter;
		this.info = info;
		this.index = index;

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View view) {
		// The adapter's activity is both the intent's context and the launcher for the zoom-in
		// transition.
		Intent intent = new Intent(owner.activity, DisplayImageActivity.class);
		intent.putStringArrayListExtra("images", info.mImages);
		intent.putExtra("index", index);
		ActivityNavigator.startActivityZoomIn(owner.activity, intent);
	}
}
