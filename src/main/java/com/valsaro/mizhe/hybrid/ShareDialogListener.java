/*
 * Handles a pick in the multi-platform share dialog for one HybridActionShare. It records the
 * platform name on that share, and for weixin and timeline swaps in the detail image when one was
 * given. It then builds and starts the share from the share's fields, tagged with the share's own
 * extra so the share's result handler can match it.
 */
package com.valsaro.mizhe.hybrid;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.minebex.common.share.dialog.ShareAdapter;
import com.valsaro.mizhe.utils.ShareHelper;

final class ShareDialogListener implements ShareAdapter.ShareListener {
    final Context context;
    final String desc;
    final String image;
    final boolean showToast;
    final HybridActionShare share;
    final String title;
    final String url;

    /**
     * detailImage is the page's "detail_image" value, possibly empty.
     */
    ShareDialogListener(HybridActionShare hybridActionShare, String detailImage, String shareDesc, String shareUrl, String shareTitle, boolean toast, Context ctx) {
        share = hybridActionShare;
        image = detailImage;
        desc = shareDesc;
        url = shareUrl;
        title = shareTitle;
        showToast = toast;
        context = ctx;
    }

    @Override
    public final void onShareDialogClick(int item) {
        // Item numbers match the single-platform mapping in HybridActionShare: 1 qzone, 2 weixin,
        // 3 timeline, 4 weibo, 5 qq. Item 9 is also recorded as "timeline".
        switch (item) {
            case 1:
                share.mPlatForm = "qzone";
                break;
            case 2:
                share.mPlatForm = "weixin";
                if (!TextUtils.isEmpty(image)) {
                    share.isShareBitmap = true;
                    share.mBitmap = null;
                    share.mImage = image;
                }
                break;
            case 9:
            case 3:
                share.mPlatForm = "timeline";
                if (!TextUtils.isEmpty(image)) {
                    share.isShareBitmap = true;
                    share.mBitmap = null;
                    share.mImage = image;
                }
                break;
            case 4:
                share.mPlatForm = "weibo";
                break;
            case 5:
                share.mPlatForm = "qq";
                break;
        }

        // The builder reads the share's fields after the switch above has changed them. The item
        // number is passed on unchanged, so item 9 is shared as 9.
        new ShareHelper.ShareBuilder().setContent(desc).setLink(url)
                .setImageUrl(share.mImage).setTitle(title)
                .setSilent(showToast).setImageAttached(share.isShareBitmap)
                .setThumbnail(share.mBitmap).setExtra(share.shareExtra)
                .build().share((Activity) context, item);
    }

    @Override
    public final void onShareDialogDismiss() {}
}
