/*
 * Describes one API call and runs it synchronously. Subclasses set a method name, parameters and a
 * target class, and execute() parses the JSON reply into that class with Gson. Before any network
 * work, blockRequest() refuses the call if the current time falls inside a blocked window for its
 * method. Gateway calls go through sendRequest(), which picks the HTTP verb from the request type
 * and sends query parameters and, for POST, entity parameters. REST calls instead fetch
 * getRestUrl() with a platform header, and fall back to the gateway when ENABLE_REST_API is off.
 * Requests sort by priority, then by sequence, and each one carries cache flags and a key derived
 * from its parameters.
 */
package com.valsaro.mizhe.model.net.request;

import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.ApiBlock;
import com.valsaro.mizhe.model.net.manager.RequestQueue;
import com.valsaro.mizhe.net.ApiError;
import com.valsaro.mizhe.net.RequestParams;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.message.BasicHeader;

/**
 * @param <T>
 */
public class BaseApiRequest<T> implements Comparable<BaseApiRequest<T>> {

    /**
     * Global switch read by execute and executeWithoutResult: when false, REST_GET_API requests
     * only log their URL and then go through the gateway path instead.
     */
    public static boolean ENABLE_REST_API = true;

    public enum RequestType {
        GET, POST, PUT, DELETE
    }

    /**
     * Declared in ascending ordinal order, and compareTo relies on that: a higher ordinal sorts
     * earlier.
     */
    public enum Priority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /**
     * Values for mApiType; only REST_GET_API changes how execute and executeWithoutResult route a
     * call.
     */
    public static final int GATEWAY_API = 0;
    public static final int REST_GET_API = 1;

    public RequestType mRequestType;

    /**
     * Coupled to mSupportCache by the two setters: enabling display from cache turns cache support
     * on, and disabling cache support clears this flag.
     */
    public boolean mUseCacheForDisplay = false;
    // 是否缓存数据
    public boolean mSupportCache;
    /**
     * Gson target for the JSON reply; execute and executeRestGet need it set, normally through
     * setTarget.
     */
    public Class<T> mClazz;
    /**
     * Every setSupportCache call overwrites this with 30 * 60, so a custom expiry must be set
     * after it.
     */
    public long mCacheExpires;
    // 缓存数据key
    public String mCacheKey;
    // 是否附加必需参数
    public boolean mNeedRequiredParams = true;

    /**
     * Sent as query parameters for every request type, with keys and values converted by
     * String.valueOf; the values also feed the generated cache key.
     */
    public HashMap<Object, Object> mRequestParams;
    /**
     * Sent as the request entity only for POST; GET and PUT leave these values out, though they
     * still feed the cache key.
     */
    public HashMap<String, Object> mEntityParams;
    public String mApiMethod;
    public ApiRequestListener mRequestListener;
    public ApiDBCacheListener mDBCacheListener;
    public RequestQueue mRequestQueue;
    public boolean isFinished;
    /**
     * Boxed so that an unassigned sequence can be detected; compareTo unboxes it directly, so both
     * requests must have had setSequence called before they are compared.
     */
    public Integer mSequence;
    /**
     * Gateway endpoint used by sendRequest; it starts as HOST and can be replaced through
     * setApiHost.
     */
    protected String mHost;

    // HOST
    protected final String HOST = "http://api.shopapp.example/gateway/route";
    protected final String MIBEI_HOST = "http://api.partnershop.example/shopapp_gateway/route";
    protected final String ADS_HOST = "http://m.shopapp.example/resource/config_v5.html";

    // REST HOST
    protected final String REST_HOST = "http://m.shopapp.example";
    protected final String MIBEI_REST_HOST = "http://sapi.partnershop.example";

    /**
     * REST paths built by appending one segment to REST_HOST; the group further down is built from
     * MIBEI_REST_HOST instead.
     */
    protected final String REST_HOST_TUAN = REST_HOST + "/tuan";
    protected final String REST_HOST_BRAND = REST_HOST + "/brand";
    protected final String REST_HOST_EXPOSE = REST_HOST + "/zhi";
    protected final String REST_HOST_TUAN_TOMORROW = REST_HOST + "/tuan/tomorrow";
    protected final String REST_HOST_BRAND_TOMORROW = REST_HOST + "/brand/tomorrow";
    protected final String REST_HOST_TEIMAI = REST_HOST + "/temai";
    protected final String REST_HOST_EXPOSE_COMMENT = REST_HOST + "/zhi/comment";
    protected final String REST_HOST_EXPOSE_DETAIL = REST_HOST + "/zhi/detail";
    protected final String REST_HOST_ADS = REST_HOST + "/resource/ads";
    protected final String REST_HOST_CONFIG = REST_HOST + "/resource/app_config";

    protected final String REST_HOST_OVERSEA = MIBEI_REST_HOST + "/oversea";
    protected final String REST_HOST_OVERSEA_BRAND = REST_HOST_OVERSEA + "/brand";

    /**
     * Holds the same value as MIBEI_REST_HOST, so REST_MB_HOST_OVERSEA and REST_HOST_OVERSEA are
     * equal strings.
     */
    protected final String REST_MB_HOST = MIBEI_REST_HOST;
    protected final String REST_HOST_MARTSHOW = REST_MB_HOST + "/martshow";
    protected final String REST_MB_HOST_ITEM = REST_MB_HOST + "/item";
    protected final String REST_MB_HOST_OVERSEA = REST_MB_HOST + "/oversea";
    protected final String REST_MB_HOST_OVERSEA_BRAND = REST_MB_HOST_OVERSEA + "/brand";
    protected final String REST_MB_HOST_OVERSEA_BRAND_ITEM = REST_MB_HOST_OVERSEA_BRAND + "/item";
    protected final String REST_MB_HOST_OVERSEA_BRAND_ITEM_TOMORROW = REST_MB_HOST_OVERSEA_BRAND_ITEM + "/tomorrow";
    protected final String REST_HOST_OVERSEA_SEARCH = REST_HOST_OVERSEA + "/search";

    /**
     * Defaults to the gateway path; a subclass switches to REST by calling setApiType or by
     * assigning this field directly.
     */
    protected int mApiType = GATEWAY_API;
    protected BaseApiRequest setApiType(int apiType){
        mApiType = apiType;
        return this;
    }

    /**
     * Base URL for the REST GET path. Subclasses override it to build a URL from their parameters,
     * and generateCacheKey hashes it when no method name is set.
     */
    public String getRestUrl() {
        return REST_HOST;
    }

    /**
     * Every request starts as a GET to the gateway host with empty, non-null parameter maps.
     */
    public BaseApiRequest() {
        mRequestParams = new HashMap<Object, Object>();
        mEntityParams = new HashMap<String, Object>();
        mRequestType = RequestType.GET;
        mHost = HOST;
    }

    /**
     * Computed once on the first call and then kept, so parameters changed afterwards do not
     * change the key; setting the key back to null or empty makes the next call regenerate it.
     */
    public String getCacheKey() {
        if (TextUtils.isEmpty(mCacheKey)) {
            mCacheKey = generateCacheKey();
        }
        return mCacheKey;
    }

    /**
     * Starts with the method name, or the REST URL's hash code when there is none, then appends
     * each value with an underscore and leaves the keys out. Values follow HashMap iteration
     * order, so method "a.b" with one query value 5 gives "a.b_5". Every value must be non-null,
     * because toString is called on it.
     */
    protected String generateCacheKey() {
        StringBuilder key = new StringBuilder();
        key.append(TextUtils.isEmpty(mApiMethod) ? String.valueOf(getRestUrl().hashCode()) : mApiMethod);
        if (mRequestParams != null) {
            Iterator<Entry<Object, Object>> it = mRequestParams.entrySet().iterator();
            while (it.hasNext()) {
                Entry<Object, Object> entry = it.next();
                key.append("_");
                key.append(entry.getValue().toString());
            }
        }
        if (mEntityParams != null) {
            Iterator<Entry<String, Object>> it = mEntityParams.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, Object> entry = it.next();
                key.append("_");
                key.append(entry.getValue().toString());
            }
        }
        return key.toString();
    }

    /**
     * Resets the expiry to 30 * 60 = 1800 on every call, even when turning cache off. Turning
     * cache off also clears mUseCacheForDisplay; turning it on leaves that flag as it was.
     */
    public BaseApiRequest setSupportCache(boolean cache) {
        mSupportCache = cache;
        mUseCacheForDisplay = cache ? mUseCacheForDisplay : false;
        mCacheExpires = 30 * 60l;
        return this;
    }

    /**
     * Passing true also forces mSupportCache on, while false leaves it unchanged; unlike
     * setSupportCache, this does not touch mCacheExpires.
     */
    public BaseApiRequest setUseCacheForDisplay(boolean cache) {
        mUseCacheForDisplay = cache;
        mSupportCache = cache ? true : mSupportCache;
        return this;
    }

    public BaseApiRequest setTarget(Class<T> clazz) {
        mClazz = clazz;
        return this;
    }

    public BaseApiRequest setCacheExpires(long expires) {
        mCacheExpires = expires;
        return this;
    }

    public BaseApiRequest setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    public BaseApiRequest setApiMethod(String method) {
        mApiMethod = method;
        return this;
    }

    /**
     * Changes only the gateway URL used by sendRequest; the REST path always uses getRestUrl.
     */
    protected BaseApiRequest setApiHost(String host) {
        mHost = host;
        return this;
    }

    /**
     * Passed to the HTTP client for GET and POST only; PUT ignores it.
     */
    protected BaseApiRequest setNeedRequiredParams(boolean need) {
        mNeedRequiredParams = need;
        return this;
    }

    public BaseApiRequest setRequestListener(ApiRequestListener l) {
        mRequestListener = l;
        return this;
    }

    public ApiRequestListener getRequestListener() {
        return mRequestListener;
    }

    public void setDBCacheListener(ApiDBCacheListener dbCacheListener) {
        this.mDBCacheListener = dbCacheListener;
    }

    public BaseApiRequest setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
        return this;
    }

    /**
     * Notifies the owning queue first, if one was set, then marks the request finished; without a
     * queue, only the flag changes.
     */
    public void finish() {
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
        isFinished = true;
    }

    public final void setSequence(int sequence) {
        mSequence = sequence;
    }

    public final void setRequestType(RequestType type) {
        mRequestType = type;
    }

    /**
     * Throws here instead of failing on unboxing null when no sequence has been assigned.
     */
    public final int getSequence() {
        if (mSequence == null) {
            throw new IllegalStateException("getSequence called before setSequence");
        }
        return mSequence;
    }

    /**
     * @desc 执行同步请求
     * @return 返回请求返回值
     * @throws ApiError
     */
    public T execute() throws IOException {
        // 屏蔽请求
        blockRequest();
        // Reached only if blockRequest did not throw. A REST_GET_API request returns straight from
        // executeRestGet while ENABLE_REST_API is on; otherwise it only logs and falls through to
        // the gateway call.
        if (mApiType == REST_GET_API) {
            if (ENABLE_REST_API) {
                return executeRestGet();
            } else {
                MizheLog.i("REST API GET: ", this.getRestUrl());
            }
        }
        // Gateway path: Gson parses the raw JSON string from sendRequest into mClazz.
        String jsonData = sendRequest();
        MizheApplication.getApp();
        return MizheApplication.getGson().fromJson(jsonData, mClazz);
    }

    /**
     * 屏蔽请求：当前时间处于该接口的屏蔽时段内时抛出ApiError
     */
    private void blockRequest() throws ApiError {
        // The lookup only happens when a block map exists and the request has a method name, so a
        // request without a method name is never blocked.
        Map<String, ApiBlock> blockMap = MizheApplication.getApp().getHttpClient().getBlockMap();
        if (blockMap != null && !TextUtils.isEmpty(mApiMethod) && blockMap.containsKey(mApiMethod)) {
            ApiBlock apiBlock = blockMap.get(mApiMethod);
            long currentTime = TimeUtils.getTime(0L);
            // Both bounds are exclusive, so a time equal to gmt_begin or gmt_end is let through;
            // inside the window, an ApiError with an empty message and a fixed error code is
            // thrown.
            if (currentTime > apiBlock.gmt_begin && currentTime < apiBlock.gmt_end) {
                ApiError apiError = new ApiError("");
                apiError.err_code = "0517";
                throw apiError;
            }
        }
    }

    /**
     * Same blocking and routing as execute, but the reply is discarded unparsed, so mClazz need
     * not be set.
     */
    public void executeWithoutResult() throws IOException {
        // 屏蔽请求
        blockRequest();
        if (mApiType == REST_GET_API) {
            if (ENABLE_REST_API) {
                executeRestGet();
                return;
            } else {
                MizheLog.i("REST API GET: ", this.getRestUrl());
            }
        }
        sendRequest();
    }

    /**
     * Fetches getRestUrl with a platform header of "Android_" plus the app version name, then
     * parses the body into mClazz. It does not call blockRequest itself, so a direct call skips
     * the block check.
     */
    public T executeRestGet() throws IOException {
        MizheLog.i("REST API GET: ", this.getRestUrl());
        BasicHeader header = new BasicHeader("platform", "Android_" + Utils.getVersionName(MizheApplication.getApp()));
        String jsonData = MizheApplication.getApp().getHttpClient().get(this.getRestUrl(), header);
        MizheApplication.getApp();
        return MizheApplication.getGson().fromJson(jsonData, mClazz);
    }

    /**
     * Query parameters always start with "method" from mApiMethod, followed by every entry of
     * mRequestParams; entity parameters are collected into a separate set.
     */
    public String sendRequest() throws IOException {
        String result;
        RequestParams requestParams = new RequestParams();
        requestParams.put("method", mApiMethod);
        if (mRequestParams != null && !mRequestParams.isEmpty()) {
            Iterator<Entry<Object, Object>> iterator = mRequestParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<Object, Object> next = iterator.next();
                Object key = next.getKey();
                Object value = next.getValue();
                // String.valueOf turns a null key or value into the text "null" instead of
                // failing.
                requestParams.put(String.valueOf(key), String.valueOf(value));
            }
        }

        RequestParams entityRequestParams = new RequestParams();
        if (mEntityParams != null && !mEntityParams.isEmpty()) {
            Iterator<Entry<String, Object>> iterator = mEntityParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> next = iterator.next();
                Object key = next.getKey();
                Object value = next.getValue();
                entityRequestParams.put(String.valueOf(key), String.valueOf(value));
            }
        }
        // GET sends only the query parameters, and POST sends both sets. PUT sends only the query
        // parameters, without the required-params flag. DELETE, though declared, reaches the
        // default branch and throws IllegalArgumentException.
        switch (mRequestType) {
            case GET:
                result = MizheApplication.getApp().getHttpClient()
                        .get(mHost, requestParams, mNeedRequiredParams);
                break;
            case POST:
                result = MizheApplication.getApp().getHttpClient()
                        .post(mHost, requestParams, entityRequestParams, mNeedRequiredParams);
                break;
            case PUT:
                result = MizheApplication.getApp().getHttpClient().put(mHost, requestParams);
                break;
            default:
                MizheLog.e("request", "unknown request type");
                throw new IllegalArgumentException("未知的请求类型");
        }
        return result;
    }

    /**
     * Every request reports NORMAL unless a subclass overrides this.
     */
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public int compareTo(BaseApiRequest<T> other) {
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        // Higher priority sorts first: this at HIGH (ordinal 2) against NORMAL (1) gives 1 - 2 =
        // -1. With equal priority the lower sequence goes first, so sequences 3 and 7 give -4,
        // keeping insertion order.
        return left == right ? this.mSequence - other.mSequence : right.ordinal() - left.ordinal();
    }

    /**
     * Add current request to RequestQueue
     */
    public void addToRequstQueue() {
        // Uses the application's shared queue, not mRequestQueue.
        MizheApplication.getApp().getRequestQueue().add(this);
    }
}
