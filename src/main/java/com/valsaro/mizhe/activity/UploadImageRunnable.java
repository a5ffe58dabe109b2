/*
 * Runnable that hands an activity result to the upload controller chosen from the request code.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.UploadImageView;

/**
 * 将返回结果交给对应的上传控件处理
 */
final class UploadImageRunnable implements Runnable {
	/**
	 * 评分 Activity
	 */
	final RatingActivity activity;
	/**
	 * 请求码，除以 1000 得到对应上传控件的下标
	 */
	final int requestCode;
	/**
	 * 数据
	 */
	final Intent data;

	UploadImageRunnable(RatingActivity activity, int requestCode, Intent data) {
		super();
		this.activity = activity;
		this.requestCode = requestCode;
		this.data = data;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void run() {
		// Integer division selects the controller: requestCode 2003 gives index 2, so
		// imageUploaders.get(2) handles it, and the full code 2003 is still passed to
		// onActivityResult.
		UploadImageView.UploadImageViewController vc = activity.imageUploaders
				.get(requestCode / 1000);
		vc.onActivityResult(requestCode, data);
	}
}
