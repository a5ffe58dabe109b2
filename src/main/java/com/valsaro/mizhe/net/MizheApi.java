package com.valsaro.mizhe.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.ApiBlock;
import com.valsaro.mizhe.model.MallItems;
import com.valsaro.mizhe.model.net.request.SearchMallRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.TimeUtils;

import java.io.IOException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * The HTTP client of the older request stack (model/net/request, RequestQueue): sends gateway
 * calls with the required, signed parameters and REST GETs, returns the body, and throws ApiError
 * for an error body. The server's "block_list" header is kept as the block map.
 */
public class MizheApi {

    private final DefaultHttpClient client = new DefaultHttpClient();
    private volatile Map<String, ApiBlock> blockMap;

    public MizheApi() {
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
    }

    public Map<String, ApiBlock> getBlockMap() {
        return blockMap;
    }

    /** REST GET of a full url. */
    public String get(String url, Header... headers) throws IOException {
        HttpGet get = new HttpGet(url);
        for (Header header : headers) {
            get.addHeader(header);
        }
        return execute(get);
    }

    public String get(String host, RequestParams params, boolean needRequiredParams) throws IOException {
        return execute(new HttpGet(url(host, params, needRequiredParams)));
    }

    /** params go into the signed url, entity params into the form body. */
    public String post(String host, RequestParams params, RequestParams entityParams, boolean needRequiredParams)
            throws IOException {
        HttpPost post = new HttpPost(url(host, params, needRequiredParams));
        post.setEntity(entityParams.getEntity());
        return execute(post);
    }

    public String put(String host, RequestParams params) throws IOException {
        return execute(new HttpPut(url(host, params, true)));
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
        if (needRequiredParams) {
            String session = PreferenceUtils.getString2(MizheApplication.getApp(), "mizhe_pref_session", "");
            if (!TextUtils.isEmpty(session)) {
                params.put("session", session);
            }
            params.put("timestamp", String.valueOf(TimeUtils.elapsedSince(0)));
            params.put("client_info", MizheUtils.buildDeviceParams());
            String sign = SecurityUtils.md5(params.getParamString(true), true);
            if (sign != null) {
                params.put("sign", sign.toUpperCase());
            }
        }
        return host + (host.contains("?") ? "&" : "?") + params.getParamString(false);
    }

    private String execute(HttpUriRequest request) throws IOException {
        HttpResponse response = client.execute(request);
        Header blocks = response.getFirstHeader("block_list");
        if (blocks != null && !TextUtils.isEmpty(blocks.getValue())) {
            blockMap = MizheApplication.getGson().fromJson(blocks.getValue(),
                    new TypeToken<Map<String, ApiBlock>>() {
                    }.getType());
        }
        String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
        int status = response.getStatusLine().getStatusCode();
        if (body.contains("err_code")) {
            throw new ApiError(body);
        }
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status);
        }
        return body;
    }
}
