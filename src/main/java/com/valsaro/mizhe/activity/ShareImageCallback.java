/*
 * Image loader callback used for sharing: once the share image loads it attaches the bitmap to the
 * share content and hands both to the share handler with the activity. A failed or empty load, or
 * any exception from sharing, shows the same share-failed toast.
 */
package com.valsaro.mizhe.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.platform.ShareHandler;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.fresco.FrescoImageLoader;
import com.valsaro.mizhe.utils.ToastUtils;

final class ShareImageCallback implements FrescoImageLoader.ImageLoadListener {

    final BaseActivity activity;
    final ShareContent shareData;
    final ShareHandler shareHelper;

    ShareImageCallback(BaseActivity activity,
                       ShareContent shareData, ShareHandler shareHelper) {
        this.activity = activity;
        this.shareData = shareData;
        this.shareHelper = shareHelper;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // The image is set before sharing so the handler sends it with the rest of the content.
        shareData.image = bitmap;
        try {
            shareHelper.share(activity, shareData);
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
