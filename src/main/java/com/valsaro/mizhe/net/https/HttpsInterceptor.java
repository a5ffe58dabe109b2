/*
 * Upgrades http requests to https through HttpsGate, times https calls for HttpsHealthReporter,
 * and falls back to plain http when the TLS connection fails. If the upgraded call throws an
 * SSLException, the same request is retried over http, and if that retry also fails, its error is
 * thrown. Any other failure, or a failure on a URL that was already https, ends with one more
 * attempt using the untouched original request.
 */
package com.valsaro.mizhe.net.https;

import android.util.Log;

import com.valsaro.android.nuwa.Hack;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import javax.net.ssl.SSLException;

public final class HttpsInterceptor implements Interceptor {

    public HttpsInterceptor() {
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // 转换https请求
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        String url = request.urlString();
        String newUrl = HttpsGate.turn(url);
        builder.url(newUrl);
        Request newRequest = builder.build();

        Response response = null;
        IOException fallbackError = null;
        try {
            long start = System.currentTimeMillis();
            response = chain.proceed(newRequest);
            long end = System.currentTimeMillis();
            if (HttpsGate.isHttpsURL(newUrl)) {
                String host = HttpsGate.getHostName(url);
                HttpsHealthReporter.report(host, end - start, response, null);
            }
        } catch (Throwable t) {
            if (t instanceof SSLException) {
                String currUrl = newRequest.urlString();
                // The request falls back only when this interceptor made the upgrade; a URL that
                // was https from the start is never downgraded.
                if (HttpsGate.isHttpsURL(currUrl) && HttpsGate.isHttpURL(url)) {
                    String httpUrl = HttpsGate.turnOff(currUrl);
                    builder.url(httpUrl);
                    try {
                        response = chain.proceed(builder.build());
                    } catch (Throwable ex) {
                        Log.d("milo", ex.getMessage(), ex);
                        fallbackError = ex instanceof IOException ? (IOException) ex : new IOException(ex);
                    }
                }
            }
            if (HttpsGate.isHttpsURL(newUrl)) {
                String host = HttpsGate.getHostName(url);
                // The failure is recorded even when the http retry succeeds. The zero time is not
                // stored, because no response is passed.
                HttpsHealthReporter.report(host, 0L, null, t);
            }
            if (fallbackError != null) {
                throw fallbackError;
            }
        }
        // Reached with no response when the first attempt threw and no fallback ran. The original
        // request is sent as it was, and any error from it goes to the caller.
        if (response == null) {
            response = chain.proceed(request);
        }
        Log.d("milo", "[BNInterceptor] response: " + response);
        return response;
    }
}
