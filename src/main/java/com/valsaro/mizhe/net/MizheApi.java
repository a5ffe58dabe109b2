/*
 * Builds every request URL through url(), which appends the query and, when asked, the session,
 * timestamp, device info and sign. Every request is then sent through execute(), which blocks on
 * the shared NetClient client. execute() also refreshes the shared blockMap from each response
 * that carries a block list, so getBlockMap() reflects the last such response from any thread.
 * POST bodies are first copied into memory from an HttpEntity; searchMall instead runs a
 * SearchMallRequest on its own.
 */
package com.valsaro.mizhe.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.ApiBlock;
import com.valsaro.mizhe.model.MallItems;
import com.valsaro.mizhe.model.net.request.SearchMallRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * The HTTP client of the older request stack (model/net/request, RequestQueue): sends gateway
 * calls with the required, signed parameters and REST GETs, returns the body, and throws ApiError
 * for an error body. The server's "block_list" header is kept as the block map.
 */
public class MizheApi {

    /**
     * Replaced as a whole, never edited in place; volatile so a map set by a request on one thread
     * is seen by readers on another.
     */
    private volatile Map<String, ApiBlock> blockMap;

    public Map<String, ApiBlock> getBlockMap() {
        return blockMap;
    }

    /** REST GET of a full url. */
    public String get(String url, Header... headers) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        // header() replaces an earlier value of the same name, so with duplicate header names only
        // the last one is sent.
        for (Header header : headers) {
            request.header(header.getName(), header.getValue());
        }
        return execute(request.build());
    }

    public String get(String host, RequestParams params, boolean needRequiredParams) throws IOException {
        return execute(new Request.Builder().url(url(host, params, needRequiredParams)).build());
    }

    /** params go into the signed url, entity params into the body. */
    public String post(String host, RequestParams params, RequestParams entityParams, boolean needRequiredParams)
            throws IOException {
        // entityParams must not be null, since its entity is read for the body.
        return execute(new Request.Builder().url(url(host, params, needRequiredParams))
                .post(body(entityParams.getEntity())).build());
    }

    public String put(String host, RequestParams params) throws IOException {
        // Always signed; the PUT carries an empty body with no media type.
        return execute(new Request.Builder().url(url(host, params, true))
                .put(RequestBody.create(null, new byte[0])).build());
    }

    private static RequestBody body(HttpEntity entity) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        // The entity's own Content-Type, including any multipart boundary, becomes the body's
        // media type, so the header matches the written bytes.
        return RequestBody.create(MediaType.parse(entity.getContentType().getValue()), out.toByteArray());
    }

    public MallItems searchMall(String query, int page, int pageSize) throws IOException {
        SearchMallRequest request = new SearchMallRequest();
        request.setQuery(query).setPage(page).setPageSize(pageSize);
        request.setTarget(MallItems.class);
        return (MallItems) request.execute();
    }

    /**
     * Adds session, timestamp, client_info and the sign: the upper-case salted MD5 of the sorted
     * key-value string of every url parameter.
     */
    private String url(String host, RequestParams params, boolean needRequiredParams) {
        if (params == null) {
            // Without params the host is returned unchanged and nothing is signed, even when
            // needRequiredParams is set.
            return host;
        }
        if (needRequiredParams) {
            String session = PreferenceUtils.getString2(MizheApplication.getApp(), "mizhe_pref_session", "");
            if (!TextUtils.isEmpty(session)) {
                params.put("session", session);
            }
            params.put("timestamp", String.valueOf(TimeUtils.elapsedSince(0)));
            params.put("client_info", MizheUtils.buildDeviceParams());
            // The sign is computed after every other parameter is added and before sign itself is
            // put, so it never covers itself; a null digest leaves the request unsigned.
            String sign = SecurityUtils.md5(params.getParamString(true), true);
            if (sign != null) {
                params.put("sign", sign.toUpperCase());
            }
        }
        // A host of "h/a" gets "h/a?k=v"; a host already holding a query, "h/a?x=1", gets
        // "h/a?x=1&k=v".
        return host + (host.contains("?") ? "&" : "?") + params.getParamString(false);
    }

    private String execute(Request request) throws IOException {
        Response response = NetClient.getClient().newCall(request).execute();
        String blocks = response.header("block_list");
        if (!TextUtils.isEmpty(blocks)) {
            // A response without the header keeps the previous map.
            blockMap = MizheApplication.getGson().fromJson(blocks, new TypeToken<Map<String, ApiBlock>>() {
            }.getType());
        }
        String body = response.body().string();
        // The error body is checked before the HTTP status, so an error body sent with a failing
        // status raises ApiError rather than IOException.
        if (body.contains("err_code")) {
            throw new ApiError(body);
        }
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        return body;
    }
}
