/*
 * Forwards a click on an UploadImageView to its actionListener.onImageClick, passing the view. The
 * click is dropped when no actionListener is set.
 */
package com.valsaro.mizhe.views;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class UploadImageClickListener implements View.OnClickListener {
	final UploadImageView uploadImageView;

	UploadImageClickListener(UploadImageView paramUploadImageView) {

		uploadImageView = paramUploadImageView;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View paramView) {
		if (uploadImageView.actionListener != null) {
			uploadImageView.actionListener.onImageClick(uploadImageView);
		}
	}
}
