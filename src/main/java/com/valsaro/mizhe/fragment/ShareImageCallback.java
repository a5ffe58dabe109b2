/*
 * Receives the result of a FrescoImageLoader load for a WebView share. On success it forwards the
 * bitmap and the fragment's share fields to shareToPlatform; otherwise it shows a "share failed"
 * toast. Each of the three outcomes first dismisses the loading dialog.
 */
package com.valsaro.mizhe.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.ToastUtils;

final class ShareImageCallback implements FrescoImageLoader.ImageLoadListener {
    final WebViewFragment fragment;
    final int platform;
    final String title;

    ShareImageCallback(WebViewFragment fragment, int platform, String title) {
        this.fragment = fragment;
        this.platform = platform;
        this.title = title;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        this.fragment.dismissLoadingDialog();
        // Platform and title were fixed at construction. The URL, image and share title are read
        // from the fragment at callback time, so they reflect its state when the load finishes.
        this.fragment.shareToPlatform(this.platform, this.title, this.fragment.shareUrl, this.fragment.shareImage, this.fragment.shareTitle, bitmap);
    }

    @Override
    public final void onFailure() {
        this.fragment.dismissLoadingDialog();
        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
    }

    @Override
    public final void onEmpty() {
        // An empty load result is handled exactly like a failure.
        this.fragment.dismissLoadingDialog();
        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
    }
}
