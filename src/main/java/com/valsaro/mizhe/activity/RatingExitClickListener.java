/*
 * Dialog handler that closes the rating page by calling finish() on RatingActivity, with no other
 * cleanup here.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

/**
 * 对话框中点击退出的事件
 */
final class RatingExitClickListener implements DialogInterface.OnClickListener {
	final RatingActivity activity;

	RatingExitClickListener(RatingActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
