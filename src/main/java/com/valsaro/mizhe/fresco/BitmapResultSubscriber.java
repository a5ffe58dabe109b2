/*
 * Receives the decoded bitmap from a Fresco fetch and passes it to the owning loader's listener. A
 * null or recycled bitmap becomes onEmpty, a usable one becomes onSuccess, and a failed fetch
 * becomes onFailure.
 */
package com.valsaro.mizhe.fresco;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;

/**
 * 图片加载结果。<br/>
 *
 */
final class BitmapResultSubscriber extends BaseBitmapDataSubscriber {
    final FrescoImageLoader imageLoader;

    BitmapResultSubscriber(FrescoImageLoader imageLoader) {
        super();
        this.imageLoader = imageLoader;
    }

    @Override
    public final void onNewResultImpl(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            imageLoader.listener.onEmpty();
        } else {
            imageLoader.listener.onSuccess(bitmap);
        }
    }


    @Override
    public final void onFailureImpl(DataSource dataSource) {
        imageLoader.listener.onFailure();
    }
}
