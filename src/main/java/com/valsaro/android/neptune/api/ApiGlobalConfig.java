/*
 * Holds process-wide HTTP client settings: an OkHttp internal cache, the retry-on-failure flag and
 * two interceptor lists. Values are collected through the Builder and placed on a new instance by
 * build(), and ApiNeptune keeps one such instance as its global config.
 */
package com.valsaro.android.neptune.api;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.internal.InternalCache;

import java.util.ArrayList;

public final class ApiGlobalConfig {

    /**
     * Null unless a cache is given to the builder.
     */
    private InternalCache mCache;

    private boolean retryConnectionOnFailure;

    private ArrayList<Interceptor> mInterceptors;
    private ArrayList<Interceptor> mNetworkInterceptors;

    private ApiGlobalConfig() {
    }

    public boolean isRetryConnectionOnFailure() {
        return retryConnectionOnFailure;
    }

    public InternalCache getInternalCache() {
        return mCache;
    }

    public ArrayList<Interceptor> getInterceptors() {
        return mInterceptors;
    }

    public ArrayList<Interceptor> getNetworkInterceptors() {
        return mNetworkInterceptors;
    }

    public static final class Builder {

        private InternalCache mCache;

        private boolean retryConnectionOnFailure;

        private ArrayList<Interceptor> mInterceptors;
        private ArrayList<Interceptor> mNetworkInterceptors;


        public Builder() {
            // Defaults are retry enabled, both interceptor lists empty, and no cache.
            retryConnectionOnFailure = true;
            mInterceptors = new ArrayList<>();
            mNetworkInterceptors = new ArrayList<>();
        }

        public Builder setInternalCache(InternalCache cache) {
            this.mCache = cache;
            return this;
        }

        public Builder retryConnectionOnFailure(boolean retry) {
            this.retryConnectionOnFailure = retry;
            return this;
        }


        public Builder addInterceptor(Interceptor interceptor) {
            mInterceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            mNetworkInterceptors.add(interceptor);
            return this;
        }

        public ApiGlobalConfig build() {
            ApiGlobalConfig config = new ApiGlobalConfig();
            config.mCache = mCache;
            // The lists are handed over, not copied, so interceptors added to the builder after
            // build() also appear in configs already built, and the getters expose these same
            // mutable lists.
            config.mInterceptors = mInterceptors;
            config.mNetworkInterceptors = mNetworkInterceptors;
            config.retryConnectionOnFailure = retryConnectionOnFailure;
            return config;
        }
    }
}
