/*
 * Dialog button handler for the remove-image confirmation. A click hands the delete listener's
 * UploadImageView to its actionListener.onImageDelete, the same call the cancel-upload handler
 * makes.
 */
package com.valsaro.mizhe.views;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class RemoveImageListener implements DialogInterface.OnClickListener {

	final UploadImageDeleteClickListener deleteListener;

	RemoveImageListener(UploadImageDeleteClickListener l) {
		deleteListener = l;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		deleteListener.uploadImageView.actionListener.onImageDelete(deleteListener.uploadImageView);
	}
}
