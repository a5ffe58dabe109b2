/*
 * Turns one ApiContext into an asynchronous OkHttp call and delivers its outcome on the main
 * thread. handleTarget builds the url and headers from the context, scans the parameter
 * annotations for the body and the callback, picks the deserializer, then enqueues the call on a
 * client that client and setTimeout build fresh from the global config. OkHttp's callback threads
 * read the answer, and both success and failure are posted through the main-looper Handler,
 * failures by way of fail. The returned Call is the tag handed to the callback and the one cancel
 * accepts.
 */
package com.valsaro.android.neptune.core.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;
import com.valsaro.android.neptune.api.ApiCallBack;
import com.valsaro.android.neptune.api.ApiConstants;
import com.valsaro.android.neptune.api.ApiContext;
import com.valsaro.android.neptune.api.ApiException;
import com.valsaro.android.neptune.api.ApiGlobalConfig;
import com.valsaro.android.neptune.api.ApiHandler;
import com.valsaro.android.neptune.api.ApiNeptune;
import com.valsaro.android.neptune.api.annotation.Body;
import com.valsaro.android.neptune.api.annotation.Main;
import com.valsaro.android.neptune.api.annotation.Path;
import com.valsaro.android.neptune.api.annotation.Post;
import com.valsaro.android.neptune.api.io.ApiDeserializer;
import com.valsaro.android.neptune.api.io.JsonDeserializer;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Runs a service call over OkHttp: the method's @Path under the base uri, POSTed with the @Body
 * argument as JSON when marked @Post, else a GET. The answer is read by the builder's deserializer
 * into the type of the @Main ApiCallBack, which is called on the main thread. The call itself is
 * the tag returned and passed to the callback.
 */
final class HttpHandler implements ApiHandler {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Bound to the main looper so callbacks run on the UI thread, whichever OkHttp thread finished
     * the call.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public String[] getSupportSchemes() {
        return new String[]{ApiConstants.PROTOCOL.HTTP, ApiConstants.PROTOCOL.HTTPS};
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object handleTarget(ApiContext context) throws Exception {
        Path path = context.method.getAnnotation(Path.class);
        Uri.Builder uri = context.baseUri.buildUpon();
        if (path != null) {
            uri.encodedPath(context.baseUri.getEncodedPath() == null ? path.value()
                    : context.baseUri.getEncodedPath() + path.value());
        }
        Request.Builder request = new Request.Builder().url(uri.build().toString());
        Map<String, Object> properties = context.properties;
        // The user agent is set first, so an entry of the same name in the headers map replaces
        // it, because header() overwrites earlier values.
        Object agent = properties.get(ApiConstants.HTTP_HEADER.USER_AGENT);
        if (agent != null) {
            request.header(ApiConstants.HTTP_HEADER.USER_AGENT, agent.toString());
        }
        Object headers = properties.get(ApiConstants.HTTP_HEADER.HEADERS);
        // Only a Map value is used; any other value under this key is ignored.
        if (headers instanceof Map) {
            for (Map.Entry<String, String> header : ((Map<String, String>) headers).entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        Object body = null;
        ApiCallBack<Object> callBack = null;
        Type resultType = Object.class;
        Annotation[][] annotations = context.method.getParameterAnnotations();
        Type[] types = context.method.getGenericParameterTypes();
        // Walks every parameter's annotations, and if several are marked @Body the last one wins.
        // For a @Main parameter declared ApiCallBack<User> the result type becomes User, while a
        // raw ApiCallBack leaves Object.
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Body) {
                    body = context.args[i];
                } else if (annotation instanceof Main) {
                    callBack = (ApiCallBack<Object>) context.args[i];
                    if (types[i] instanceof ParameterizedType) {
                        resultType = ((ParameterizedType) types[i]).getActualTypeArguments()[0];
                    }
                }
            }
        }
        // Only @Post methods get a body, serialized with Gson, or {} when the @Body argument is
        // null or absent. Otherwise the request stays a GET and any @Body argument is not sent.
        if (context.method.getAnnotation(Post.class) != null) {
            request.post(RequestBody.create(JSON, body == null ? "{}" : new Gson().toJson(body)));
        }
        // A Class found here is instantiated afresh for each call, so it needs an accessible
        // no-argument constructor; anything else falls back to JsonDeserializer.
        Object deserializerClass = properties.get(ApiConstants.OBJECTS.OBJ_API_DESERIALIZER);
        final ApiDeserializer<Object> deserializer = deserializerClass instanceof Class
                ? (ApiDeserializer<Object>) ((Class<?>) deserializerClass).newInstance()
                : (ApiDeserializer<Object>) (ApiDeserializer<?>) new JsonDeserializer();
        // The request is tagged with the service method, and each call gets its own client.
        final Call call = client(properties).newCall(request.tag(context.method).build());
        // Copied into final locals so the anonymous callback can capture them.
        final ApiCallBack<Object> cb = callBack;
        final Type type = resultType;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                // Transport errors carry code -1.
                fail(cb, call, new ApiException(-1, e.getMessage(), e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status closes the body unread and reports that status, for example
                    // 404 with its message.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        fail(cb, call, new ApiException(response.code(), response.message(), null));
                        return;
                    }
                    // Deserialization runs on the OkHttp thread before posting, and string() reads
                    // the whole body. A parse error lands in the catch below with the HTTP status,
                    // such as 200, as its code.
                    final Object result = deserializer.deserialize(response.body().string(), type);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Without a @Main callback the result is dropped.
                            if (cb != null) {
                                cb.onSuccess(call, result);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(cb, call, new ApiException(response.code(), e.getMessage(), e));
                }
            }
        });
        return call;
    }

    /**
     * Posts the failure to the main thread; with no callback it is dropped.
     */
    private void fail(final ApiCallBack<Object> cb, final Object tag, final ApiException e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onFailure(tag, e);
                }
            }
        });
    }

    /**
     * Builds a new client per call from ApiNeptune's global config: the retry setting, application
     * and network interceptors, an optional internal cache, then the per-call timeouts.
     */
    private static OkHttpClient client(Map<String, Object> properties) {
        ApiGlobalConfig config = ApiNeptune.getConfig();
        OkHttpClient client = new OkHttpClient();
        client.setRetryOnConnectionFailure(config.isRetryConnectionOnFailure());
        client.interceptors().addAll(config.getInterceptors());
        client.networkInterceptors().addAll(config.getNetworkInterceptors());
        if (config.getInternalCache() != null) {
            Internal.instance.setCache(client, config.getInternalCache());
        }
        // Index 0 is the connect timeout, 1 the read timeout and 2 the write timeout.
        setTimeout(properties.get(ApiConstants.API.API_CONNECT_TIMEOUT), client, 0);
        setTimeout(properties.get(ApiConstants.API.API_READ_TIMEOUT), client, 1);
        setTimeout(properties.get(ApiConstants.API.API_WRITE_TIMEOUT), client, 2);
        return client;
    }

    private static void setTimeout(Object millis, OkHttpClient client, int which) {
        // Only Long values in milliseconds apply; an Integer or a missing value leaves OkHttp's
        // default.
        if (!(millis instanceof Long)) {
            return;
        }
        long ms = (Long) millis;
        if (which == 0) {
            client.setConnectTimeout(ms, TimeUnit.MILLISECONDS);
        } else if (which == 1) {
            client.setReadTimeout(ms, TimeUnit.MILLISECONDS);
        } else {
            // Any index other than 0 or 1 sets the write timeout.
            client.setWriteTimeout(ms, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void cancel(Object tag) {
        // Only Call tags, as returned by handleTarget, are cancelled; other tags are ignored.
        if (tag instanceof Call) {
            ((Call) tag).cancel();
        }
    }
}
