/*
 * Dialog button handler for the cancel-upload confirmation: a click passes the delete listener's
 * UploadImageView to that view's actionListener.onImageDelete.
 */
package com.valsaro.mizhe.views;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class CancelUploadListener implements DialogInterface.OnClickListener {
	final UploadImageDeleteClickListener deleteListener;

	CancelUploadListener(UploadImageDeleteClickListener l) {
		deleteListener = l;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// The button index is ignored. actionListener is not null-checked here, but the delete
		// listener checks it before it shows the dialog.
		deleteListener.uploadImageView.actionListener.onImageDelete(deleteListener.uploadImageView);
	}
}
