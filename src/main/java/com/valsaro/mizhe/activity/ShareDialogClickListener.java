/*
 * Shares the loaded post through the channel picked in the share dialog. The title, a text made
 * from title and promotion, the link and the image go to ShareUtils with one channel code per
 * position.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.mizhe.utils.ShareUtils;

/**
 * The share channel picked for the post: QQ zone, WeChat, moments or Weibo, in the dialog's order.
 */
final class ShareDialogClickListener implements DialogInterface.OnClickListener {
    final ExposeDetailActivity activity;

    ShareDialogClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = activity.exposeItem.title;
        // The content is the title, one space, then the promotion text.
        String content = activity.exposeItem.title + " " + activity.exposeItem.promotion;
        String url = activity.exposeItem.url;
        String image = activity.exposeItem.img;
        ShareUtils share = ShareUtils.getShareUtilsInstance(activity);
        // Positions outside 0 to 3 share nothing; only position 0 also passes the activity's
        // mTencent object.
        switch (which) {
            case 0:
                share.share(1005, title, content, image, url, activity.mTencent);
                break;
            case 1:
                share.share(1003, title, content, image, url);
                break;
            case 2:
                share.share(1002, title, content, image, url);
                break;
            case 3:
                share.share(1001, title, content, image, url);
                break;
        }
    }
}
