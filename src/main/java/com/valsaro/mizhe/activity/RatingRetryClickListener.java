/*
 * Dialog handler that submits the ratings again through RatingActivity.submitRatings, the same
 * call the submit button makes.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

/**
 * 对话框中点击重新提交评分的事件监听
 */
final class RatingRetryClickListener implements DialogInterface.OnClickListener {
	final RatingActivity activity;

	RatingRetryClickListener(RatingActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.submitRatings();
	}
}
