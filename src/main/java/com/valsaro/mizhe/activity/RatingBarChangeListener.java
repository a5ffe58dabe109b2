/*
 * Rating bar listener that hands every change to RatingActivity.onRatingBarRated along with the
 * bar itself.
 */
package com.valsaro.mizhe.activity;

import android.widget.RatingBar;

import com.valsaro.android.nuwa.Hack;

/**
 * 评分星星的点击滑动不同星数的事件监听
 */
final class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
	/**
	 * 评分 Activity
	 */
	final RatingActivity activity;

	RatingBarChangeListener(RatingActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onRatingChanged(RatingBar rBar, float currentRating,
			boolean fromUser) {
		// The new value and the fromUser flag are not passed on, so changes made in code are
		// handled the same as touches.
		RatingActivity.onRatingBarRated(activity, rBar);
	}
}
