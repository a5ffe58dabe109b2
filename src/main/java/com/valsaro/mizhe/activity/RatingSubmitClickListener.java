/*
 * Click handler for the rating page's submit button; it calls submitRatings, which the retry
 * dialog button also calls, so both paths submit the same way.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 评分页面·提交按钮的点击事件
 * 
 */
final class RatingSubmitClickListener implements View.OnClickListener {
	/**
	 * 评分 Activity
	 */
	final RatingActivity activity;

	RatingSubmitClickListener(RatingActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		activity.submitRatings();
	}
}
