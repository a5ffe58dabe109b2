/*
 * Upload-view callback on the rating page that passes camera requests to
 * RatingCameraPermissionHelper. That helper starts the capture at once when camera permission is
 * held; otherwise it stores the request, asks for permission and captures later only if permission
 * is granted.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.UploadImageView;

/**
 * 评分页面·上传图片的回调事件<br/>
 * 回调中先检查相机权限
 */
final class UploadImageCallback implements UploadImageView.Callback {
	final RatingActivity activity;

	UploadImageCallback(RatingActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onCameraRequest(Activity callerActivity, int source, int requestCode) {
		RatingCameraPermissionHelper.requestCameraThenCapture(
				activity,
				callerActivity,
				source,
				requestCode);
	}
}
