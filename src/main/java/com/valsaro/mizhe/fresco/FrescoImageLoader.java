/*
 * Loads one image asynchronously through Fresco's pipeline and reports the outcome to an
 * ImageLoadListener on the UI thread. setSource must be called first, because it stores the parsed
 * uri and the listener that load and BitmapResultSubscriber later read. load builds an
 * ImageRequest from the uri, applying resize options only when they are present. It then fetches
 * the decoded image and subscribes a BitmapResultSubscriber, which turns the result into
 * onSuccess, onEmpty or onFailure.
 */
package com.valsaro.mizhe.fresco;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 异步加载图片加载器。<br/>
 *
 */
public final class FrescoImageLoader {
    private ResizeOptions resizeOptions;
    private Uri uri;
    ImageLoadListener listener;

    /**
     * 设置图片url
     *
     * @param url 图片url
     * @return 当前FrescoImageLoader，url为空时返回null
     */
    public final FrescoImageLoader setSource(String url, ImageLoadListener imageListener) {
        boolean result = true;
        // An empty or null url leaves uri unchanged (null on a fresh loader) and makes the method
        // return null, yet the listener is still replaced.
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        } else {
            result = false;
        }
        listener = imageListener;
        return result ? this : null;
    }

    /**
     * 异步加载图片，结果在UI线程回调给listener
     */
    public final void load() {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (resizeOptions != null) {
            imageRequestBuilder.setResizeOptions(resizeOptions);
        }
        ImageRequest imageRequest = imageRequestBuilder.build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // UiThreadImmediateExecutorService runs the subscriber's callbacks on the UI thread,
        // directly when the result already arrives on that thread.
        dataSource.subscribe(new BitmapResultSubscriber(this), UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * 图片加载结果处理。<br/>
     *
     */
    public interface ImageLoadListener {
        /**
         * 加载结果，成功成功
         *
         * @param bitmap 加载到的Bitmap
         */
        void onSuccess(Bitmap bitmap);

        /**
         * 成功加载，但是图片为空
         */
        void onEmpty();

        /**
         * 加载失败
         */
        void onFailure();
    }
}
