/*
 * Finishes a ShareHelper share after the image URL has loaded: the bitmap is stored on the
 * helper's shareInfo and sent through the handler chosen in share(), on the given activity. A load
 * failure, an empty result or a handler exception each show the 分享失败 toast.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.minebex.common.share.platform.ShareHandler;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;

final class ShareImageCallback implements FrescoImageLoader.ImageLoadListener {
    final ShareHelper shareHelper;
    final ShareHandler handler;
    final Activity activity;

    ShareImageCallback(ShareHelper shareHelper, ShareHandler handler, Activity activity) {
        this.shareHelper = shareHelper;
        this.handler = handler;
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The bitmap stays on shareInfo, so a later share() on the same helper skips the download
        // and takes the direct bitmap path.
        shareHelper.shareInfo.image = bitmap;
        try {
            handler.share(activity, shareHelper.shareInfo);
        } catch (Exception e) {
            ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onFailure() {
        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
    }

    @Override
    public void onEmpty() {
        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
    }
}
