/*
 * Connects a Fresco decoded-image data source to the wrapper's ImageLoadCallback. A usable bitmap
 * is reported as success, and a null, recycled or failed result as failure.
 */
package com.valsaro.mizhe.fresco;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

final class BitmapCallbackSubscriber extends BaseBitmapDataSubscriber {

    private final ImageRequestWrapper wrapper;

    BitmapCallbackSubscriber(ImageRequestWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onNewResultImpl(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Passes on a bitmap made by Bitmap.createBitmap rather than the one handed in,
            // because Fresco only keeps the handed-in bitmap valid while this method runs.
            Bitmap currentBitmap = Bitmap.createBitmap(bitmap);
            wrapper.getCallback().onSuccess(currentBitmap);
        } else {
            wrapper.getCallback().onFailure();
        }
    }

    @Override
    public final void onFailureImpl(DataSource dataSource) {
        wrapper.getCallback().onFailure();
    }
}
