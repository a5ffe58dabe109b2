/*
 * Static entry point for image loading. initialize stores the ImageConfig and starts Fresco with
 * the pipeline from FrescoConfigFactory. It must run before anything else, because the loaders,
 * prefetch, resolveImageUrl and the failure listeners all read the stored config or Fresco's
 * pipeline. loadImage and loadSmallImage bind a URL straight to a SimpleDraweeView. display is
 * where ImageRequestWrapper.into ends up, and it adds a placeholder, its scale and GIF autoplay.
 */
package com.valsaro.mizhe.fresco;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.valsaro.mizhe.fresco.config.ConfigStore;

public final class FrescoHelper {

  /**
   * Package-visible so that the failure listeners can reach the store; only initialize sets it.
   */
  static ImageConfig config;

  public static void initialize(ImageConfig imageConfig) {
    config = imageConfig;
    ImagePipelineConfig pipelineConfig = FrescoConfigFactory.createPipelineConfig(config);
    Fresco.initialize(config.getContext(), pipelineConfig);
  }

  public static ImageConfig getConfig() {
    return config;
  }

  /**
   * The DEFAULT type sends the fetch through the main disk cache. setOldController lets the view
   * reuse its current controller. Any exception while building is swallowed, and the view keeps
   * its previous controller.
   */
  public static void loadImage(String url, SimpleDraweeView imageView) {
    try {
      Uri uri = Uri.parse(url);
      ControllerListener<ImageInfo> controllerListener = new ImageFailureListener(uri);
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
              .setImageType(ImageRequest.ImageType.DEFAULT).build();
      DraweeController draweeController = Fresco.newDraweeControllerBuilder()
              .setImageRequest(request)
              .setOldController(imageView.getController())
              .setControllerListener(controllerListener)
              .setTapToRetryEnabled(true)
              .build();
      imageView.setController(draweeController);
    } catch (Exception ignored) {
    }
  }

  /**
   * Same as loadImage, but with ImageType SMALL, so the image goes to the small-image disk cache.
   */
  public static void loadSmallImage(String url, SimpleDraweeView imageView) {
    try {
      Uri uri = Uri.parse(url);
      ControllerListener<ImageInfo> controllerListener = new SmallImageFailureListener(uri);
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
              .setImageType(ImageRequest.ImageType.SMALL).build();
      DraweeController draweeController = Fresco.newDraweeControllerBuilder()
              .setImageRequest(request)
              .setOldController(imageView.getController())
              .setControllerListener(controllerListener)
              .setTapToRetryEnabled(true)
              .build();
      imageView.setController(draweeController);
    } catch (Exception ignored) {
    }
  }

  /**
   * The suffix is not simply appended here. The store decides the final URL, and the image always
   * loads as SMALL.
   */
  public static void loadImageWithSuffix(String url, SimpleDraweeView imageView, String suffix) {
    loadSmallImage(resolveImageUrl(url, suffix), imageView);
  }

  /**
   * Falls back to url when there is no store or the store returns null for the url and suffix. For
   * example, a url the store does not know comes back unchanged.
   */
  public static String resolveImageUrl(String url, String suffix) {
    String result = url;
    ConfigStore configStore = config.getErrorReporter();
    if (configStore != null && configStore.getString(url, suffix) != null) {
      result = configStore.getString(url, suffix);
    }
    return result;
  }

  /**
   * A null or empty url is reported as not cached, without querying the pipeline.
   */
  public static boolean isInMemoryCache(String url) {
    return !TextUtils.isEmpty(url) && Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
  }

  public static void prefetch(String url) {
    if (!TextUtils.isEmpty(url)) {
      // Decodes the image into the bitmap memory cache ahead of display, with the configured
      // context as caller context.
      Fresco.getImagePipeline().prefetchToBitmapCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), config.getContext());
    }
  }

  public static ImageRequestWrapper newRequestWrapper() {
    return new ImageRequestWrapper(config);
  }

  public static void display(ImageRequestWrapper requestWrapper, SimpleDraweeView imageView, boolean autoPlay) {
    try {
      Uri uri = Uri.parse(requestWrapper.getUrl());
      ControllerListener<ImageInfo> controllerListener = new DefaultImageFailureListener(uri);
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
              .setImageType(requestWrapper.getImageType()).build();
      DraweeController draweeController = Fresco.newDraweeControllerBuilder()
              .setImageRequest(request)
              .setOldController(imageView.getController())
              .setControllerListener(controllerListener)
              .setTapToRetryEnabled(true)
              .setAutoPlayAnimations(autoPlay)
              .build();
      // A placeholder is set only for a positive resource id. The wrapper's scale type applies to
      // that placeholder alone, and without one the hierarchy keeps its default placeholder scale.
      if (requestWrapper.getPlaceholderResId() > 0) {
        Drawable drawable = config.getContext().getResources().getDrawable(requestWrapper.getPlaceholderResId());
        if (requestWrapper.getScaleType() != null) {
          imageView.getHierarchy().setPlaceholderImage(drawable, requestWrapper.getScaleType());
        } else {
          imageView.getHierarchy().setPlaceholderImage(drawable);
        }
      }
      imageView.setController(draweeController);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
