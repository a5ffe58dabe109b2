package com.minebex.common.share;

import android.graphics.Bitmap;

/**
 * 表示需要分享的内容包括图片、链接等，不同的分享渠道处理不同
 */
public final class ShareContent {

    /** 分享的文字（标题） */
    public String title;
    /** 分享的文字（描述） */
    public String summary;
    /** 分享的链接 */
    public String targetUrl;
    /** 分享的图片 */
    public Bitmap image;

    /** 分享封面图片的url */
    public String imageUrl;

    /** 分享到微信的模式，若为true，分享到微信时，以图片消息的方式；若false，分享到微信时，以网页消息的方式 */
    public boolean useImageMessage;

    /** 微信分享成功时是否显示提示 */
    public boolean showResultTip;

    /** 分享的附加信息 */
    public String extra;

}
