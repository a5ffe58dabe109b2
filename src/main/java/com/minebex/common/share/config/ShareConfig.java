/*
 * Holds the app-wide sharing settings as one immutable object. Callers fill a Builder from
 * newBuilder(), pass it to init(), and every later getInstance() returns that object. init must
 * run before any getInstance call, which otherwise throws NullPointerException. Calling init again
 * replaces the shared instance. Each string setting falls back to a fixed default when the builder
 * leaves it null or empty, so the string getters never return null.
 */
package com.minebex.common.share.config;

import android.text.TextUtils;

/**
 * 分享配置类
 */
public final class ShareConfig {

    /** QQ AppId */
    private final String qqAppId;
    /** 为true时不显示QQ、QQ空间分享 */
    private final boolean enabled;
    /** 微信 AppId */
    private final String wxAppId;
    /** 新浪微博 AppKey */
    private final String weiboKey;
    /** 网站地址 */
    private final String siteUrl;

    private static ShareConfig instance = null;

    /** 初始化 */
    public static void init(Builder builder) {
        instance = new ShareConfig(builder);
    }

    public static ShareConfig getInstance() {
        ShareConfig config = instance;
        if (config == null) {
            throw new NullPointerException(String.valueOf("ShareConfig was not initialized!"));
        }
        return config;
    }

    private ShareConfig(Builder builder) {
        this.weiboKey = TextUtils.isEmpty(builder.weiboKey) ? "YOUR_WEIBO_APP_KEY" : builder.weiboKey;
        this.qqAppId = TextUtils.isEmpty(builder.qqAppId) ? "YOUR_QQ_APP_ID" : builder.qqAppId;
        this.wxAppId = TextUtils.isEmpty(builder.wxAppId) ? "YOUR_WEIXIN_APP_ID" : builder.wxAppId;
        this.siteUrl = TextUtils.isEmpty(builder.siteUrl) ? "http://www.mall.example" : builder.siteUrl;
        // enabled has no fallback: a Builder field left unset stays false, which keeps the QQ and
        // QZone entries in the share menus.
        this.enabled = builder.enabled;
    }

    public final String getSiteUrl() {
        return siteUrl;
    }

    public final String getWeiboKey() {
        return weiboKey;
    }

    public final String getQqAppId() {
        return qqAppId;
    }

    public final String getWxAppId() {
        return wxAppId;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public boolean enabled;

        public String qqAppId;

        public String wxAppId;

        public String weiboKey;

        public String siteUrl;

        private Builder() {
        }
    }
}
