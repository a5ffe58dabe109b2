/*
 * Holds shared string keys and flags: the nested groups name the entries ApiNeptune.Builder stores
 * in its properties map, along with HTTP scheme names and header names.
 */
package com.valsaro.android.neptune.api;

public final class ApiConstants {

    /**
     * Gates debug logging, such as factory-loading failures in ApiServiceLoader.
     */
    public static final boolean DEBUG = true;
    public static final String TAG = "tom";

    public static final class OBJECTS {
        public static final String OBJ_API_DESERIALIZER = "obj_api_deserializer";
        public static final String OBJ_DOWNLOAD_TRANSFER = "obj_download_transfer";
        public static final String OBJ_UPLOAD_TRANSFER = "obj_upload_transfer";
    }

    public static final class PROTOCOL {
        public static final String HTTP = "http";
        public static final String HTTPS = "https";
    }

    public static final class HTTP_HEADER {
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String USER_AGENT = "User-Agent";
        public static final String COOKIE = "Cookie";
        /**
         * This is not a real header name; its property entry holds a whole map of headers.
         */
        public static final String HEADERS = "Headers";
        public static final String ACCEPT_LANGUAGE = "Accept-Language";
    }

    /**
     * Values stored under these keys are milliseconds for the timeouts and seconds for the cache
     * time.
     */
    public static final class API {
        public static final String API_CONNECT_TIMEOUT = "api_connect_timeout";
        public static final String API_WRITE_TIMEOUT = "api_write_timeout";
        public static final String API_READ_TIMEOUT = "api_read_timeout";
        public static final String API_CACHE_TIME = "api_cache_time";
    }
}
