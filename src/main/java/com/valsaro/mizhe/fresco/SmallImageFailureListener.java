package com.valsaro.mizhe.fresco;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

final class SmallImageFailureListener extends BaseControllerListener<ImageInfo> {

  private final Uri uri;

  /*package*/
  SmallImageFailureListener(Uri uri) {
    this.uri = uri;
  }

  @Override
  public final void onFailure(String id, Throwable throwable) {
    // Reports url and message through the error reporter's remove, then evicts the uri so the next
    // load does not reuse it.
    FrescoHelper.config.getErrorReporter().remove("image load fail!! url:" + uri.toString() + "  message:" + throwable.getLocalizedMessage());
    Fresco.getImagePipeline().evictFromCache(uri);
  }
}
