/*
 * Image load callback for one splash ad page. When the bitmap arrives, it compares the image's
 * width-to-height ratio with the screen's to pick a scale type, then sets the bitmap. Empty and
 * failed loads leave the view unchanged.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

final class SplashAdsImageLoadListener implements FrescoImageLoader.ImageLoadListener {

    final SplashAdsActivity.SplashAdsAdapter adapter;
    final CustomDraweeView view;

    SplashAdsImageLoadListener(
            SplashAdsActivity.SplashAdsAdapter adapter, CustomDraweeView view) {
        this.adapter = adapter;
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Multiplying by 1.0f forces float division. Example: a 1080x1920 screen gives 0.5625. A
        // 1080x1080 image (1.0) is wider, so it is fitted whole, while a 720x1600 image (0.45) is
        // cropped to fill the screen.
        float ratio = 1.0f * bitmap.getWidth() / bitmap.getHeight();
        float screenRatio = 1.0f * MizheUtils.getScreenWidth()
                / MizheUtils.getScreenHeight();
        if (ratio > screenRatio) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }

    @Override
    public void onFailure() {
    }

}
