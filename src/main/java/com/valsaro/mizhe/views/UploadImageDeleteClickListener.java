/*
 * Handles the delete control of an UploadImageView by asking for confirmation first, with the
 * message chosen from the view's state. The confirm handlers it creates then call the
 * actionListener's onImageDelete.
 */
package com.valsaro.mizhe.views;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.LogUtils;

final class UploadImageDeleteClickListener implements View.OnClickListener {
	final UploadImageView uploadImageView;

	UploadImageDeleteClickListener(UploadImageView paramUploadImageView) {

		uploadImageView = paramUploadImageView;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View paramView) {
		if (uploadImageView.actionListener != null) {
			// Uploading shows the cancel-upload message and Done shows the remove-image message.
			// Any other state shows no dialog, and it throws a RuntimeException when
			// LogUtils.enabled is set.
			if (uploadImageView.getState() == UploadImageView.State.Uploading) {
				uploadImageView.showConfirmDialog(R.string.dialog_message_cancel_image,
						new CancelUploadListener(this));
			} else {
				if (uploadImageView
						.getState() == UploadImageView.State.Done) {
					uploadImageView.showConfirmDialog(R.string.dialog_message_remove_image,
							new RemoveImageListener(this));
				} else {
					if (LogUtils.enabled) {
						throw new RuntimeException("can not delete when state = "
								+ uploadImageView.getState());
					}
				}
			}
		}
	}
}
