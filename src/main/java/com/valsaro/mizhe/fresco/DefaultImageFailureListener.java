/*
 * FrescoHelper.display attaches this listener. When a load fails, it passes a message with the URI
 * and the error text to the configured store's remove method. It then evicts the URI from Fresco's
 * caches so that a tap-to-retry fetches it again.
 */
package com.valsaro.mizhe.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

final class DefaultImageFailureListener extends BaseControllerListener<ImageInfo> {

  private final Uri uri;

  /*package*/
  DefaultImageFailureListener(Uri uri) {
    this.uri = uri;
  }

  @Override
  public final void onFailure(String id, Throwable throwable) {
    FrescoHelper.config.getErrorReporter().remove("image load fail!! url:" + uri.toString() + "  message:" + throwable.getLocalizedMessage());
    Fresco.getImagePipeline().evictFromCache(uri);
  }
}
