/*
 * Drives the upload slots of an UploadImageViewController. State changes to Uploading and Done are
 * passed to the controller, and other states are ignored. A click on a Ready slot opens a dialog
 * to pick the image source, a click on a Done slot opens a preview, and clicks while Hidden or
 * Uploading do nothing.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.app.AlertDialog;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.LogUtils;

final class UploadImageStateListener implements UploadImageView.UploadStateListener{
	final UploadImageView.UploadImageViewController owner;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	UploadImageStateListener(UploadImageView.UploadImageViewController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onStateChanged(UploadImageView imageView) {
		UploadImageView.State state = imageView.getState();
        if (state == UploadImageView.State.Done) {
        	owner.onUploadDone(imageView);
        } else if (state == UploadImageView.State.Uploading) {
        	owner.onUploadStarted(imageView);
        }
	}

	@Override
	public final void onViewClicked(UploadImageView view) {
		switch (view.getState()) {
		case Hidden:
		case Uploading:
			break;
		case Ready: {
			// The slot's position is its index in the controller's views list, or -1 if it is not
			// in that list.
			int pos = owner.views.indexOf(view);
			// The view's context must be an Activity, both for the dialog and for the result
			// codes.
			Activity activity = (Activity) view.getContext();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("选择图片");
			builder.setNegativeButton(activity.getString(R.string.cancel), null);
			// Item order must match ImageSourceDialogListener: index 0 is the camera and index 1
			// is the gallery.
			builder.setItems(new String[] { "照相", "本地图库" },
					new ImageSourceDialogListener(owner, activity, pos));
			builder.create().show();
			break;
		}
		case Done: {
			int pos = owner.views.indexOf(view);
			Activity activity = (Activity) view.getContext();
			owner.openPreview(pos, activity);
			break;
		}
		default:
			// An unknown state throws only while logging is enabled; otherwise the click is
			// ignored.
			if (LogUtils.enabled)
				throw new RuntimeException("invalid state");
			break;
		}
	}

}
