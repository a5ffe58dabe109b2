/*
 * Keeps one process-wide configuration built from a Builder: the update URL template, whether
 * patches are decrypted, and the decryption key. getInstance returns null until install runs, and
 * HotFixDownloader.init calls install.
 */
package com.valsaro.base.hotfix.config;

import android.text.TextUtils;

/**
 * 该类用于存储加密key及更新地址
 *
 */
public final class HotFixConfig {
    public final String url;
    public final boolean enabled;
    public final String key;

    private static HotFixConfig instance;

    public static HotFixConfig getInstance() {
        return instance;
    }

    public static void install(Builder builder) {
        instance = new HotFixConfig(builder);
    }

    private HotFixConfig(Builder builder) {
        // Empty or null builder values fall back to built-in defaults. checkUpdate replaces every
        // %s in the URL with the app's version name.
        url = TextUtils.isEmpty(builder.url) ? "https://api.example/hotfix/patch_android.html?app_version=%s" : builder.url;
        enabled = builder.enabled;
        key = TextUtils.isEmpty(builder.key) ? "12345678" : builder.key;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public String url;
        public boolean enabled = true;
        public String key;

        private Builder() {
        }
    }
}
