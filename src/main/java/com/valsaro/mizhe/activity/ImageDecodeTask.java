/*
 * Decodes a local image on a background thread for the image check screen, bounded by the screen
 * size. On the main thread it either shows the bitmap and enables the OK button, or ends the
 * screen with a cancel result. An out-of-memory error during decoding is recorded in a flag so the
 * result step can show its own message.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.io.IOException;

final class ImageDecodeTask extends AsyncTask {
    final ImageCheckActivity activity;
    /**
     * Written on the background thread in decodeScaledBitmap and read in onPostExecute; AsyncTask
     * runs these in order, so the value is visible there.
     */
    private boolean outOfMemory = false;

    ImageDecodeTask(ImageCheckActivity imageCheckActivity) {
        this.activity = imageCheckActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Only the first parameter is used, and it must be a String path.
        return decodeScaledBitmap((String) objArr[0]);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            this.activity.progressBar.setVisibility(View.GONE);
            this.activity.okButton.setEnabled(true);
            this.activity.imageView.setImageBitmap(bitmap);
        } else if (!this.outOfMemory) {
            ToastUtils.showToast(R.string.err_invalid_picture);
            this.activity.setResult(0);
            ActivityNavigator.finishSlideLeft(this.activity);
        } else {
            // After an out-of-memory error the task requests a garbage collection before showing
            // the memory error and cancelling.
            System.gc();
            ToastUtils.showToast(R.string.err_oom);
            this.activity.setResult(0);
            ActivityNavigator.finishSlideLeft(this.activity);
        }
    }

    private Bitmap decodeScaledBitmap(String... paths) {
        Bitmap bitmap = null;
        // Screen width and height are the target bounds passed to decodeSampledBitmap.
        int width = MizheUtils.getScreenWidth();
        int height = MizheUtils.getScreenHeight();
        try {
            bitmap = MizheUtils.decodeSampledBitmap(MizheApplication.getApp(), paths[0], width, height);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            this.outOfMemory = true;
            return bitmap;
        }
        return bitmap;
    }
}
