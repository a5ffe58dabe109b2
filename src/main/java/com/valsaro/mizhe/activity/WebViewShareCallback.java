/*
 * Image-load callback for sharing from WebViewActivity, and every outcome closes the loading
 * dialog. A loaded bitmap goes to shareToPlatform for the chosen shareType, together with the
 * stored comment, URL, image and title. A failed or empty result shows the same share-failed
 * toast.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.ToastUtils;

final class WebViewShareCallback implements FrescoImageLoader.ImageLoadListener {

    /**
     * Fixed at construction, so each instance shares to one platform.
     */
    final int shareType;
    final WebViewActivity activity;

    WebViewShareCallback(WebViewActivity webViewActivity, int type) {
        activity = webViewActivity;
        shareType = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        activity.dismissLoadingDialog();
        activity.shareToPlatform(shareType, activity.shareComment, activity.shareUrl, activity.shareImage, activity.shareTitle, bitmap);
    }

    @Override
    public final void onFailure() {
        activity.dismissLoadingDialog();
        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onEmpty() {
        activity.dismissLoadingDialog();
        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
    }

}
