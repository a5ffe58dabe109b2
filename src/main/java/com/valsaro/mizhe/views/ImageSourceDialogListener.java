/*
 * Handles the choice from the image-source dialog for one upload slot: item 0 takes a photo, item
 * 1 picks from the gallery. Results come back to the activity with a request code built from the
 * controller's requestBase, the source kind and the slot position.
 */
package com.valsaro.mizhe.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.Consts;

import java.io.File;

final class ImageSourceDialogListener implements DialogInterface.OnClickListener{
	final UploadImageView.UploadImageViewController owner;
	final Activity activity;
	final int position;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	ImageSourceDialogListener(UploadImageView.UploadImageViewController owner, Activity activity, int position){
		super();
		this.owner = owner;
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:{
			// A pickListener takes over camera requests entirely; the break skips the built-in
			// camera intent.
			if (owner.pickListener != null) {
				owner.pickListener.onCameraRequest(activity, owner.requestBase, position);
				break;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 指定保存的路径
			Uri imageUri = Uri.fromFile(new File(Consts.tmpDir, "upload.jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			// 激活相机的Activity
			activity.startActivityForResult(intent,
					UploadImageView.UploadImageViewController.requestCode(owner.requestBase, 1, position));
			break;
		}
		case 1:{
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			// Picks from the shared external image store and accepts any image type.
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 
					UploadImageView.UploadImageViewController.requestCode(owner.requestBase, 2, position));
			break;
		}
		// Any other index does nothing.
		default:
			break;
		}
	}

}
