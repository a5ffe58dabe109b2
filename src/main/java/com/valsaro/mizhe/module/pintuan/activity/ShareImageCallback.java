/*
 * Completes a share once its image has loaded. It shows the bitmap in imageView, captures
 * activity.shareView as a bitmap, and passes the fight's share description, link, icon and title
 * to shareToPlatform.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.SquareCustomDraweeView;

/**
 * 获取到分享图片的回调
 * <p/>
 */
final class ShareImageCallback implements ImageRequestWrapper.ImageLoadCallback {
    private final FightDetailActivity activity;
    private final SquareCustomDraweeView imageView;
    private final int shareType;

    ShareImageCallback(FightDetailActivity activity, SquareCustomDraweeView imageView, int shareType) {
        this.activity = activity;
        this.imageView = imageView;
        this.shareType = shareType;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // A null bitmap ends here, with no share and no toast.
        if (bitmap == null || !(bitmap instanceof Bitmap)) {
            return;
        }

        imageView.setImageBitmap(bitmap);

        // The capture is taken after the image has been set on imageView.
        Bitmap shareBitmap = FightTextUtils.captureBitmap(activity.shareView);
        // 仅分享类型为 3 时附带截图
        boolean isShareWeiXinGroup = shareBitmap != null && this.shareType == 3;
        // The share title fills two parameters, and the screenshot is passed only under the
        // condition above, with null otherwise.
        activity.shareToPlatform(this.shareType, activity.fightDetail.mShareInfo.mShareDesc,
                activity.buildShareLink(),
                activity.fightDetail.mShareInfo.mShareIcon,
                activity.fightDetail.mShareInfo.mShareTitle,
                activity.fightDetail.mShareInfo.mShareTitle,
                0, isShareWeiXinGroup ? shareBitmap : null);
    }

    @Override
    public void onFailure() {
        // A failed image load shows "分享失败" and nothing is shared.
        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
    }
}
