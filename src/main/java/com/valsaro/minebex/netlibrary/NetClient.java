/*
 * Holds one shared OkHttp client and sends NetRequest objects through it, either asynchronously
 * with the outcome posted to the main thread, or synchronously with the Response returned. init
 * replaces the client and configures SSL, a disk cache, 30-second timeouts, connection retry and
 * an optional system proxy, so requests sent before init use an unconfigured client.
 * handleResponse maps non-success statuses to ErrorTipException messages, and fallbackToCache then
 * looks for a cached copy when the request allows it. The static delivery instance and
 * ResponseCallback link the asynchronous path to the request's callbacks.
 */
package com.valsaro.minebex.netlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.minebex.netlibrary.cache.DiskCache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MyCall;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;
import com.squareup.okhttp.internal.InternalCache;
import com.squareup.okhttp.internal.http.RealResponseBody;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okio.GzipSource;
import okio.Okio;

import org.json.JSONObject;

public final class NetClient {

    /**
     * Replaced by init; each send reads whichever client is current at that moment.
     */
    private static OkHttpClient client = new OkHttpClient();
    /**
     * When false, calls are made through MyCall instead of the client's own newCall.
     */
    public static boolean useStandardCall = false;
    /**
     * Every asynchronous result and error is posted through this instance to the main thread.
     */
    static ResponseDelivery delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));

    public static OkHttpClient getClient() {
        return client;
    }

    public static void init(Context context, boolean useProxy) {
        SSLContext sslContext;
        // Each init sets up a fresh client, so interceptors the application adds after it are
        // never added twice when the application is created again (as the tests do).
        client = new OkHttpClient();
        try {
            sslContext = SSLContext.getInstance("SSL");
            // null trust managers keep the platform's default certificate validation
            sslContext.init(null, null, new SecureRandom());

            client.setSslSocketFactory(sslContext.getSocketFactory());
            // The disk cache lives under the app's external cache directory, and fallbackToCache
            // later reads it back through Internal.
            Internal.instance.setCache(client, new DiskCache(new File(context.getExternalCacheDir(), "okhttp")));
            client.setConnectTimeout(30, TimeUnit.SECONDS);
            client.setReadTimeout(30, TimeUnit.SECONDS);
            client.setWriteTimeout(30, TimeUnit.SECONDS);
            client.setRetryOnConnectionFailure(true);
            if (useProxy) {
                // The fixed proxy is taken from system properties once, here, while the selector
                // re-reads them on every selection.
                client.setProxy(SystemProxySelector.getSystemProxy());
                client.setProxySelector(new SystemProxySelector());
            }
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // If SSL setup fails, the new client keeps OkHttp defaults: no cache, no custom
            // timeouts and no proxy.
            e.printStackTrace();
        }

    }

    /**
     * Returns at once; ResponseCallback gets the result on an OkHttp thread and hands it to
     * delivery.
     */
    public static void enqueue2(NetRequest request) {
        Request httpRequest = request.build();
        (useStandardCall ? client.newCall(httpRequest) : new MyCall(client, httpRequest)).enqueue(new ResponseCallback(request));
    }

    /**
     * Returns the live response on success, or otherwise a cached copy or null; nothing is posted
     * to the receiver because isDelivery is false.
     */
    public static Response executeSync(NetRequest request) {
        final Call call = useStandardCall ? client.newCall(request.build()) : new MyCall(client, request.build());
        Response response;
        try {
            response = handleResponse(request, call.execute(), false);
        } catch (Exception error) {
            // Covers both transport failures and exceptions from handleResponse, so callers never
            // see an exception, only a possibly null response.
            response = fallbackToCache(request, error, false);
        }
        return response;
    }

    /**
     * On success the response comes back with its body still open for the caller to read. On
     * failure the body is closed, and the caller gets the cached fallback or null. With
     * isDelivery, exactly one of response, cached result with error, or plain error is posted.
     */
    static Response handleResponse(NetRequest request, Response httpResponse, boolean isDelivery) throws IOException {
        Exception exception;
        if (httpResponse.isSuccessful()) {
            if (isDelivery)
                delivery.postResponse(request, httpResponse);
            return httpResponse;
        } else if (httpResponse.isRedirect()) {
            exception = new ErrorTipException("当前请求被劫持");
        } else {
            switch (httpResponse.code()) {
                case 400:
                case 403:
                case 404:
                case 405:
                case 406:
                    exception = new ErrorTipException("请求资源失效");
                    break;
                case 408:
                case 504:
                    exception = new ErrorTipException("网络超时");
                    break;
                case 500:
                case 501:
                case 502:
                    exception = new ErrorTipException("服务器异常");
                    break;
                // A 503 body may carry a server error; for example
                // {"err_code":12,"err_msg":"busy"} becomes "#12 busy". Any read or parse failure
                // keeps the default message.
                case 503:
                    String error = "服务器异常";
                    try {
                        final String body;
                        if (request.useMsgPack) {
                            org.msgpack.core.MessageUnpacker unpacker = org.msgpack.core.MessagePack.newDefaultUnpacker(httpResponse.body().byteStream());
                            body = unpacker.unpackValue().toJson();
                            unpacker.close();
                        } else {
                            body = httpResponse.body().string();
                        }
                        JSONObject json = new JSONObject(body);
                        error = String.format("#%d %s", json.getInt("err_code"), json.getString("err_msg"));
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    exception = new ErrorTipException(error);
                    break;
                default:
                    exception = new ErrorTipException("网络服务繁忙");
                    break;
            }
        }
        // Closing releases the connection before the cache lookup; on a 503 the body has already
        // been consumed.
        httpResponse.body().close();
        Response cache = fallbackToCache(request, exception, isDelivery);
        // When a cached copy exists, fallbackToCache has already posted it together with the
        // error, so posting the error again would deliver it twice.
        if (isDelivery && cache == null)
            delivery.postError(request, exception);
        return cache;
    }

    /**
     * Returns null when the request does not opt in, when there is no cache or entry, or when any
     * exception occurs during the lookup.
     */
    static Response fallbackToCache(NetRequest request, Exception error, boolean isDelivery) {
        Response cache = null;
        if (request.mLoadCacheIfNetError)
            try {
                InternalCache internalCache = Internal.instance.internalCache(client);
                // The lookup is keyed by the request's own mRequest field, not by the Request
                // built for the call.
                Response cached = internalCache != null ? internalCache.get(request.mRequest) : null;
                if (cached != null) {
                    // A cached entry stored gzip-encoded comes back raw, so it is wrapped in a
                    // decompressing source. Content-Length is dropped because it describes the
                    // compressed size.
                    if ("gzip".equalsIgnoreCase(cached.header("Content-Encoding")) && cached.body() != null) {
                        GzipSource gzipSource = new GzipSource(cached.body().source());
                        Headers strippedHeaders = cached.headers().newBuilder()
                                .removeAll("Content-Encoding")
                                .removeAll("Content-Length")
                                .build();
                        cached = cached.newBuilder().headers(strippedHeaders)
                                .body(new RealResponseBody(strippedHeaders,
                                        Okio.buffer(gzipSource))).build();
                    }
                    // Posting both lets the receiver get deliverError and then deliverResponse
                    // with the stale data.
                    if (isDelivery && cached != null)
                        delivery.postResult(request, cached, error);
                    cache = cached;
                }
            } catch (Exception ignore) {
            }
        return cache;
    }
}
