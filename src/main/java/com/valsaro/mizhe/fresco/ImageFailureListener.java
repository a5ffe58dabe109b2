package com.valsaro.mizhe.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

final class ImageFailureListener extends BaseControllerListener<ImageInfo> {

  private final Uri uri;

  /*package*/
  ImageFailureListener(Uri uri) {
    this.uri = uri;
  }

  @Override
  public final void onFailure(String id, Throwable throwable) {
    // Passes the url and message to the error reporter's remove, then evicts the uri so a retry
    // fetches again.
    FrescoHelper.config.getErrorReporter().remove("image load fail!! url:" + uri.toString() + "  message:" + throwable.getLocalizedMessage());
    Fresco.getImagePipeline().evictFromCache(uri);
  }
}
