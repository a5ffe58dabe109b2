/*
 * Entry point of the request framework: a Builder gathers a base URI and named properties, and
 * getApi turns a service interface into a dynamic proxy. ApiNeptuneProxy routes each call on that
 * proxy to the handler registered for the URI's scheme. Client settings shared by every instance
 * live in one static ApiGlobalConfig.
 */
package com.valsaro.android.neptune.api;

import android.net.Uri;

import com.valsaro.android.neptune.api.io.ApiDeserializer;
import com.valsaro.android.neptune.api.io.ApiTransfer;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求框架
 */
public final class ApiNeptune {

    /**
     * Starts with retry enabled and no interceptors or cache, until config() replaces it.
     */
    private static ApiGlobalConfig sConfig = defaultConfig();

    private Uri mUri;

    /**
     * Keyed by the ApiConstants names; values are a deserializer class, a user agent string, a
     * header map, Long timeouts, an Integer cache time in seconds, or transfer objects.
     */
    private Map<String, Object> mProperties;

    private ApiNeptune() {
    }

    /**
     * default global config
     *
     * @return default global config
     */
    public static ApiGlobalConfig defaultConfig() {
        ApiGlobalConfig.Builder builder = new ApiGlobalConfig.Builder();
        builder.retryConnectionOnFailure(true);
        return builder.build();
    }

    public static void config(ApiGlobalConfig config) {
        sConfig = config;
    }

    public static ApiGlobalConfig getConfig() {
        return sConfig;
    }

    /**
     * Each call builds a new proxy, but all proxies from this instance share its URI and the same
     * properties map. The cast to T is unchecked, so a mismatched T fails only where the result is
     * used.
     */
    @SuppressWarnings("unchecked")
    public <T extends ApiNeptuneService> T getApi(Class<? extends ApiNeptuneService> clazz) {
        ApiNeptuneUtils.checkNotNull(clazz, "[ApiNeptune] getApi, clazz == null.");
        ApiNeptuneProxy npoProxy = new ApiNeptuneProxy(clazz, mUri, mProperties);
        // If no base URI was set, the URI is null, and every proxied call throws from
        // ApiNeptuneProxy because no handler is found.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, npoProxy);
    }

    public static final class Builder {

        private Uri uri;
        private Map<String, Object> properties;

        public Builder() {
            properties = new HashMap<>();
        }

        /**
         * setBaseUri
         *
         * @return Builder
         */
        public Builder setBaseUri(Uri uri) {
            // Rejects null at once through checkNotNull instead of at request time.
            ApiNeptuneUtils.checkNotNull(uri, "[ApiNeptune] setBaseUri, uri == null");
            this.uri = uri;
            return this;
        }

        /**
         * setBaseUri
         *
         * @return Builder
         */
        public Builder setBaseUri(String uri) {
            ApiNeptuneUtils.checkNotNull(uri, "[ApiNeptune] setBaseUri, uri == null");
            return setBaseUri(Uri.parse(uri));
        }

        /**
         * setDeserializer
         *
         * @param clazz ApiDeserializer implementation
         * @return Builder
         */
        public Builder setDeserializer(Class<? extends ApiDeserializer<?>> clazz) {
            ApiNeptuneUtils.checkNotNull(clazz, "[ApiNeptune] setDeserializer, clazz == null");
            // Stores the class itself, not an instance.
            properties.put(ApiConstants.OBJECTS.OBJ_API_DESERIALIZER, clazz);
            return this;
        }

        /**
         * addUserAgent
         *
         * @param userAgent user agent
         * @return Builder
         */
        public Builder addUserAgent(String userAgent) {
            ApiNeptuneUtils.checkNotNull(userAgent, "[ApiNeptune] addUserAgent, userAgent == null");
            properties.put(ApiConstants.HTTP_HEADER.USER_AGENT, userAgent);
            return this;
        }

        /**
         * addHeader
         *
         * @param header headers
         * @return Builder
         */
        public Builder addHeaders(Map<String, String> header) {
            ApiNeptuneUtils.checkNotNull(header, "[ApiNeptune] addHeader, header == null");
            // Replaces any map given earlier instead of merging, so calling it twice keeps only
            // the second map.
            properties.put(ApiConstants.HTTP_HEADER.HEADERS, header);
            return this;
        }

        /**
         * setConnectTimeOut
         */
        public Builder setConnectTimeOut(long milliseconds) {
            // Autoboxed to Long, while the cache time below is stored as an Integer.
            properties.put(ApiConstants.API.API_CONNECT_TIMEOUT, milliseconds);
            return this;
        }

        /**
         * setReadTimeOut
         */
        public Builder setReadTimeOut(long milliseconds) {
            properties.put(ApiConstants.API.API_READ_TIMEOUT, milliseconds);
            return this;
        }

        /**
         * setWriteTimeOut
         */
        public Builder setWriteTimeOut(long milliseconds) {
            properties.put(ApiConstants.API.API_WRITE_TIMEOUT, milliseconds);
            return this;
        }

        /**
         * setHttpCacheTime
         */
        public Builder setHttpCacheTime(int seconds) {
            properties.put(ApiConstants.API.API_CACHE_TIME, seconds);
            return this;
        }

        /**
         * setDownloaderTransfer
         */
        public Builder setDownloaderTransfer(ApiTransfer transfer) {
            ApiNeptuneUtils.checkNotNull(transfer,
                    "[ApiNeptune] setDownloadTransfer, transfer == null");
            // Overwrites any earlier download transfer.
            properties.put(ApiConstants.OBJECTS.OBJ_DOWNLOAD_TRANSFER, transfer);
            return this;
        }

        /**
         * setUploadTransfer
         */
        public Builder setUploadTransfer(ApiTransfer transfer) {
            ApiNeptuneUtils.checkNotNull(transfer,
                    "[ApiNeptune] setUploadTransfer, transfer == null");
            properties.put(ApiConstants.OBJECTS.OBJ_UPLOAD_TRANSFER, transfer);
            return this;
        }

        /**
         * build
         *
         * @return ApiNeptune
         */
        public ApiNeptune build() {
            ApiNeptune neptune = new ApiNeptune();
            neptune.mUri = uri;
            // The builder's map is shared, not copied, so builder calls made after build() also
            // change the built instance.
            neptune.mProperties = properties;
            return neptune;
        }
    }
}
