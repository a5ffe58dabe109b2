/*
 * Rotates the activity's bitmap by 90 degrees on each click and displays the new bitmap in the
 * zoom view.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.view.View;

final class PhotoProcessingRotateListener implements View.OnClickListener {
    final PhotoProcessingActivity activity;

    /**
     * 旋转90度
     */
    @Override
    public final void onClick(final View v) {
        // Because setRotate resets the matrix, the angle never accumulates in the matrix; repeated
        // rotation comes from rotating the stored bitmap again.
        activity.matrix.setRotate(90);
        // A 640×480 bitmap comes back as 480×640, and it replaces the activity's bitmap for later
        // clicks.
        activity.bitmap = Bitmap.createBitmap(activity.bitmap, 0, 0, activity.bitmap.getWidth(), activity.bitmap.getHeight(),
                activity.matrix, true);

        activity.zoomImageView.setBitmap(activity.bitmap);
    }

    PhotoProcessingRotateListener(final PhotoProcessingActivity activity) {
        this.activity = activity;
    }
}
