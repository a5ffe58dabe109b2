/*
 * Receives the bitmap loaded for saving and inserts it into the device's image gallery through
 * MediaStore, titled with the current time in milliseconds; it toasts success when insertImage
 * returns a URI and failure otherwise.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.ToastUtils;

final class SaveImageCallback implements FrescoImageLoader.ImageLoadListener {
	final SaveImageDialogClickListener dialogListener;

	SaveImageCallback(SaveImageDialogClickListener l) {
		this.dialogListener = l;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Bitmap bitmap) {
		try {
			// A null result, any exception, a failed load and an empty result all show the same
			// failure toast, so the user cannot tell which step failed.
			if (MediaStore.Images.Media.insertImage(dialogListener.parentListener.adapter.activity.getContentResolver(), bitmap, "" + System.currentTimeMillis(), "description") == null)
				ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
			else
				ToastUtils.showToast("图片保存到相册成功", Toast.LENGTH_SHORT);
		} catch (Exception ex) {
			ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onFailure() {
		ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
	}

	@Override
	public final void onEmpty() {
		ToastUtils.showToast("图片保存到相册失败", Toast.LENGTH_SHORT);
	}
}
