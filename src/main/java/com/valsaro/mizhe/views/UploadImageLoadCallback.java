package com.valsaro.mizhe.views;

import android.graphics.Bitmap;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;

/** Shows a slot's uploaded picture once it has loaded, while the slot still holds that picture. */
final class UploadImageLoadCallback implements ImageRequestWrapper.ImageLoadCallback {
    final UploadImageView view;
    final String url;

    UploadImageLoadCallback(UploadImageView view, String url) {
        this.view = view;
        this.url = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        if (url.equals(view.getImageUrl())) {
            view.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public final void onFailure() {
    }
}
