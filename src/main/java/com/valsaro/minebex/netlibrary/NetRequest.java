/*
 * Setters store into private fields and return this so calls chain; nothing is sent until build
 * turns them into an OkHttp Request. build uses the verb to choose the body: form fields or raw
 * bytes for POST, PUT and DELETE, a multipart form for UPLOAD, and none for GET. The built request
 * is also kept in mRequest, and finish only raises the flag that isFinish reports.
 */
package com.valsaro.minebex.netlibrary;

import com.squareup.okhttp.CacheControl;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP request for NetClient: url, verb, headers and body, built into an OkHttp Request.
 * Results come back through deliverResponse/deliverError, which hand them to the callback
 * set by addCallback (subclasses override them).
 */
public class NetRequest implements ResponseReceiver {

    public enum RequestType {
        GET, POST, PUT, DELETE, UPLOAD
    }

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Only finish sets it; deliverResponse and deliverError do not check it.
     */
    public boolean isFinished;
    /** The body comes as MessagePack and is unpacked to JSON before delivery. */
    public boolean useMsgPack;
    /**
     * Set only by loadCacheIfNetError and never cleared in this class.
     */
    boolean mLoadCacheIfNetError;
    /** The last built request; the cache fallback looks it up. */
    Request mRequest;

    private String mUrl;
    private RequestType mType = RequestType.GET;
    /**
     * Insertion order is kept, and a repeated name replaces the earlier value, so each header name
     * is sent once.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private Object mTag;
    private int mCacheTime;
    /**
     * Holds a Map or a byte array; whichever body overload ran last wins.
     */
    private Object mBody;
    private ResponseReceiver mCallback;

    public NetRequest url(String url) {
        mUrl = url;
        return this;
    }

    public NetRequest type(RequestType type) {
        mType = type;
        return this;
    }

    public NetRequest addHeader(String name, String value) {
        mHeaders.put(name, value);
        return this;
    }

    public NetRequest tag(Object tag) {
        mTag = tag;
        return this;
    }

    /** Seconds a stored answer may be reused. */
    public NetRequest cacheTime(int seconds) {
        mCacheTime = seconds;
        return this;
    }

    /** Form fields (File values are sent as file parts by UPLOAD). */
    public NetRequest body(Map<String, Object> params) {
        mBody = params;
        return this;
    }

    public NetRequest body(byte[] data) {
        mBody = data;
        return this;
    }

    /** On a failure the stored answer of the same request is delivered too. */
    public NetRequest loadCacheIfNetError() {
        mLoadCacheIfNetError = true;
        return this;
    }

    public NetRequest addCallback(ResponseReceiver callback) {
        mCallback = callback;
        return this;
    }

    public boolean isFinish() {
        return isFinished;
    }

    public void finish() {
        isFinished = true;
    }

    public Request build() {
        Request.Builder builder = new Request.Builder().url(mUrl).tag(mTag);
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // Zero or negative leaves the request without cache control; cacheTime(60) adds
        // max-stale=60, which lets a stored answer be used up to 60 seconds past its expiry.
        if (mCacheTime > 0) {
            builder.cacheControl(new CacheControl.Builder().maxStale(mCacheTime, TimeUnit.SECONDS).build());
        }
        // GET ignores any body that was set.
        switch (mType) {
            case POST:
                builder.post(requestBody());
                break;
            case PUT:
                builder.put(requestBody());
                break;
            case DELETE:
                builder.delete(requestBody());
                break;
            case UPLOAD:
                builder.post(multipartBody());
                break;
            default:
                builder.get();
                break;
        }
        // Each build makes a new Request and overwrites the one kept for the cache fallback.
        mRequest = builder.build();
        return mRequest;
    }

    @SuppressWarnings("unchecked")
    private RequestBody requestBody() {
        // Bytes are sent unchanged, labelled with the form media type.
        if (mBody instanceof byte[]) {
            return RequestBody.create(FORM, (byte[]) mBody);
        }
        FormEncodingBuilder form = new FormEncodingBuilder();
        boolean hasPart = false;
        if (mBody instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) mBody).entrySet()) {
                if (entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                    hasPart = true;
                }
            }
        }
        // Null values are skipped; if none remain, or the body is not a Map, an empty body is sent
        // instead of a form with no fields. For example {a=1, b=null} sends a=1.
        return hasPart ? form.build() : RequestBody.create(FORM, new byte[0]);
    }

    @SuppressWarnings("unchecked")
    private RequestBody multipartBody() {
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (mBody instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) mBody).entrySet()) {
                Object value = entry.getValue();
                // Files become parts named after the file and typed application/octet-stream;
                // other non-null values become text parts through String.valueOf.
                if (value instanceof File) {
                    File file = (File) value;
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                } else if (value != null) {
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(value));
                }
            }
        }
        return multipart.build();
    }

    @Override
    public void deliverResponse(Response httpResponse, String body) {
        // Without a callback the result is dropped.
        if (mCallback != null) {
            mCallback.deliverResponse(httpResponse, body);
        }
    }

    @Override
    public void deliverError(Exception error) {
        if (mCallback != null) {
            mCallback.deliverError(error);
        }
    }
}
