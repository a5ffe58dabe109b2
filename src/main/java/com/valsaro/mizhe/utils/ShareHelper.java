/*
 * Holds one ShareContent and sends it to a channel chosen by a numeric id. ShareBuilder fills
 * empty fields with defaults and returns a helper carrying the content; share() then routes ids 1,
 * 5 and 8 straight to a ShareHandler from ShareHandlers, 6 to the clipboard, 7 to HomeActivity,
 * and every other id through the handler after making sure a bitmap is attached. When no bitmap is
 * present the image URL is loaded by FrescoImageLoader and ShareImageCallback finishes the share
 * later. share() also registers the helper as a lifecycle listener of the BaseActivity, through
 * which onRelease recycles the cached bitmaps.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.minebex.common.share.ShareContent;
import com.minebex.common.share.platform.ShareHandler;
import com.minebex.common.share.platform.ShareHandlers;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.fresco.FrescoImageLoader;

/**
 * 分享辅助类
 */
public final class ShareHelper implements BaseActivity.LifecycleListener {
    /**
     * Package-private so ShareImageCallback can write the fetched bitmap into it; while it is
     * null, share() returns without doing anything.
     */
    ShareContent shareInfo;

    private Bitmap cachedBitmap1;
    private Bitmap cachedBitmap2;
    private Bitmap cachedBitmap3;
    private Bitmap cachedBitmap4;

    public ShareHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setShareInfo(ShareContent shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * The activity must be a BaseActivity, since it is cast for listener registration and any
     * other Activity throws ClassCastException. shareId may be rewritten before dispatch, so the
     * handler is created for the final id.
     */
    public void share(final Activity activity, int shareId) {
        if (shareInfo == null) {
            return;
        }
        ((BaseActivity) activity).registerActivityLifecycleListener(this);
        // 已有位图时改用另一分享渠道
        if (shareInfo.image != null && shareId == 3) {
            shareId = 9;
        }
        // Created before the switch so the default branch and the asynchronous image callback use
        // the same handler; cases 6 and 7 never use it.
        final ShareHandler handler = ShareHandlers.createHandler(shareId);
        switch (shareId) {
            case 1:
            case 5:
            case 8:
                // Any exception thrown by the handler is caught and turned into the 分享失败 toast, so
                // a failed share never reaches the caller.
                try {
                    handler.share(activity, shareInfo);
                } catch (Exception e) {
                    ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
                }
                break;
            case 6:
                // Copies "text url" to the clipboard, using the summary as text when the title is
                // empty: summary "hi" with url "u" gives "hi u".
                if (TextUtils.isEmpty(shareInfo.title)) {
                    if (TextUtils.isEmpty(shareInfo.title)) {
                        MizheUtils.copyToClipboard(activity, shareInfo.summary + " " + shareInfo.targetUrl,
                                shareInfo.title);
                    } else {
                        MizheUtils.copyToClipboard(activity, shareInfo.title + " " + shareInfo.targetUrl, shareInfo.title);
                    }
                } else {
                    MizheUtils.copyToClipboard(activity, shareInfo.title + " " + shareInfo.targetUrl, shareInfo.title);
                }
                ToastUtils.showToast(R.string.tip_info_been_copied_to_clipboard);
                break;
            case 7:
                // Opens HomeActivity on tab 0; overridePendingTransition has to follow
                // startActivity for the slide animation to apply to that transition.
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.putExtra("tab", 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.right_out);
                break;
            default:
                // For id 4 a summary longer than 140 characters keeps its first 137 and gains
                // "...", so a 200-character summary becomes exactly 140; the account tag is then
                // appended only when it is not already in the text.
                if (shareId == 4) {
                    // 内容限制140字并附带@账号
                    if (shareInfo.summary.length() > 140) {
                        shareInfo.summary = shareInfo.summary.substring(0, 140 - 3) + "...";
                    }
                    shareInfo.summary = shareInfo.summary.contains("@示例商城") ? shareInfo.summary : shareInfo.summary + " @示例商城 ";
                }
                // With a bitmap already attached the share goes out at once with useImageMessage
                // forced on; this mutates shareInfo, so the flag persists for later calls on the
                // same helper.
                if (shareInfo.image != null) {
                    shareInfo.useImageMessage = true;
                    try {
                        handler.share(activity, shareInfo);
                    } catch (Exception e) {
                        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    try {
                        // Without a bitmap the image URL is fetched asynchronously and
                        // ShareImageCallback completes the share; this catch only covers errors
                        // while setting up the load, while load failures arrive through the
                        // callback.
                        FrescoImageLoader imageFetcher = new FrescoImageLoader()
                                .setSource(shareInfo.imageUrl, new ShareImageCallback(this, handler, activity));
                        if (imageFetcher != null) {
                            imageFetcher.load();
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast("分享失败", Toast.LENGTH_SHORT);
                        e.printStackTrace();
                    }
                }
                break;
        }

        new ShareChannelNames(this);
    }

    @Override
    public void onRelease() {
        // Each cached bitmap is null-checked because recycle can only be called on an existing
        // reference.
        if (cachedBitmap1 != null) {
            cachedBitmap1.recycle();
        }
        if (cachedBitmap2 != null) {
            cachedBitmap2.recycle();
        }
        if (cachedBitmap3 != null) {
            cachedBitmap3.recycle();
        }
        if (cachedBitmap4 != null) {
            cachedBitmap4.recycle();
        }
    }

    // ---------------------------- Builder

    public static final class ShareBuilder {
        private String title;
        private String content;
        private String imageUrl;
        private String link;
        private String extra;
        private boolean silent;
        private Bitmap thumbnail;
        private boolean imageAttached;

        public ShareBuilder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public ShareBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareBuilder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareBuilder setLink(String link) {
            this.link = link;
            return this;
        }

        public ShareBuilder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public ShareBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public ShareBuilder setThumbnail(Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public ShareBuilder setImageAttached(boolean attach) {
            this.imageAttached = attach;
            return this;
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so either one falls back to the built-in
         * default image URL, title, summary or link. silent is copied into showResultTip,
         * thumbnail into image and imageAttached into useImageMessage. Every call returns a new
         * helper holding a new ShareContent.
         */
        public ShareHelper build() {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "http://s0.mall.example/image/app_share_pic.png";
            }
            if (TextUtils.isEmpty(title)) {
                title = "样例商店-母婴正品特卖";
            }
            if (TextUtils.isEmpty(content)) {
                content = "样例商店（shop.example），中国最大的母婴特卖网站！";
            }
            if (TextUtils.isEmpty(link)) {
                link = "http://m.shop.example";
            }

            ShareHelper helper = new ShareHelper();

            ShareContent shareContent = new ShareContent();
            shareContent.title = title;
            shareContent.summary = content;
            shareContent.imageUrl = imageUrl;
            shareContent.targetUrl = link;
            shareContent.showResultTip = silent;
            shareContent.image = thumbnail;
            shareContent.useImageMessage = imageAttached;
            shareContent.extra = extra;

            helper.setShareInfo(shareContent);
            return helper;
        }
    }

}
