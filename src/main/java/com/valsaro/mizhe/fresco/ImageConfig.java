/*
 * Holds the image-layer settings, filled in through ImageConfigBuilder. FrescoHelper,
 * FrescoConfigFactory and ImageRequestWrapper read them.
 */
package com.valsaro.mizhe.fresco;

import android.content.Context;

import com.valsaro.mizhe.fresco.config.ConfigStore;
import com.squareup.okhttp.OkHttpClient;

import java.util.Map;

public final class ImageConfig {

    private final Context context;
    /**
     * This ConfigStore serves three roles. FrescoHelper.resolveImageUrl reads URLs from it, the
     * failure listeners pass load errors to its remove method, and its isEnabled flag picks WebP
     * suffixes in ImageRequestWrapper.
     */
    private final ConfigStore errorReporter;
    /**
     * May be null, in which case Fresco uses its own network fetcher.
     */
    private final OkHttpClient httpClient;
    /**
     * Maps the keys "micro", "small", "middle" and "large" to placeholder drawable ids.
     * ImageRequestWrapper uses them only when all four are present.
     */
    private Map<String, Integer> placeholderSizes;

    public ImageConfig(ImageConfigBuilder builder) {
        this.context = builder.context;
        this.errorReporter = builder.errorReporter;
        this.httpClient = builder.httpClient;
        this.placeholderSizes = builder.placeholderSizes;
    }

    public Context getContext() {
        return context;
    }

    public ConfigStore getErrorReporter() {
        return errorReporter;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public Map<String, Integer> getPlaceholderSizes() {
        return placeholderSizes;
    }

    public static final class ImageConfigBuilder {
        private Context context;
        private ConfigStore errorReporter;
        private OkHttpClient httpClient;
        private Map<String, Integer> placeholderSizes;

        public ImageConfigBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public ImageConfigBuilder setErrorReporter(ConfigStore reporter) {
            this.errorReporter = reporter;
            return this;
        }

        public ImageConfigBuilder setPlaceholderSizes(Map placeholderSizes) {
            this.placeholderSizes = placeholderSizes;
            return this;
        }

        public ImageConfigBuilder setHttpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }
    }
}
