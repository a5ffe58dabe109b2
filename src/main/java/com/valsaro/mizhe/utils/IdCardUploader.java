/*
 * Uploads identity card photos: for each path it reads only the image size, then starts one upload
 * task per file on the shared AsyncTask thread pool.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 上传身份证照片
 */
public final class IdCardUploader extends ImageUploader {

	public IdCardUploader(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void uploadIdCardImages(List<String> files, final UploadListener listener) {
		for (int i = 0; i < files.size(); i++) {
			String imagePath = files.get(i);
			
			// 获取图片宽度和高度
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
			// returns no bitmap, so no photo's pixels are loaded just to learn its size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			options.inJustDecodeBounds = false;
			int width = options.outWidth;
			int height = options.outHeight;
			
			// The loop index goes with each task so the listener can match results to files; tasks
			// run in parallel, so they may finish in any order.
			new ImageUploadTask("idCard", width, height, ".jpg", imagePath, i, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
}
