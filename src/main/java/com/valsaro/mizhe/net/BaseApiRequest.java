/*
 * Base for API calls: it builds an OkHttp request from settings a subclass supplies, sends it, and
 * turns the reply into the subclass's type argument T for a RequestListener. A subclass chooses
 * gateway or REST style, an API method, parameters and an HTTP verb. build() then derives the URL
 * (a signed gateway query, or a REST path with an optional A/B id), picks the host or a DNS-cached
 * address, and sets headers and body. Replies arrive in deliverResponse(Response, String), which
 * parses them and calls onSuccess/onComplete, routes failures to deliverError, or, for err_code
 * "200" with data, parks the request in static fields for a resend. The static handler and
 * reSendRequest are shared by every instance.
 */
package com.valsaro.mizhe.net;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.dns.dnscache.DnsRecord;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有网络请求基类
 *
 * */
public class BaseApiRequest<T> extends NetRequest implements Request2<T> {

    private static final String TAG = "OkHttp";

    private String mAnnotationName;

    /**
     * Bound to the main looper, so messages posted from deliverResponse are handled on the UI
     * thread, whatever thread delivered the reply.
     */
    public static Handler handler = new ResultHandler(Looper.getMainLooper());

    /**
     * Holds the latest request whose reply had err_code "200" with data; a later such reply
     * overwrites it.
     */
    static BaseApiRequest reSendRequest;

    //防止在不需要使用requestListener 重新发起请求时就被设为空了
    boolean requestSetNull = true;

    public static final int GATEWAY_API = 0;

    public static final int REST_GET_API = 1;

    /**
     * Default value of mHost; gateway URLs are this host plus a signed query string.
     */
    protected final String HOST = "http://api.alpha-shop.example/gateway/route";//接口路由
    protected final String MIBEI_HOST = "http://api.beta-shop.example/shop_gateway/route";//接口路由

    protected final String ADS_HOST = "http://m.alpha-shop.example/resource/config_v5.html";

    protected final String REST_HOST = "http://m.alpha-shop.example";
    protected final String MIBEI_REST_HOST = "http://sapi.beta-shop.example";

    protected final String REST_HOST_TUAN = REST_HOST+"/tuan";//特卖
    protected final String REST_HOST_BRAND = REST_HOST + "/brand";//品牌特卖
    protected final String REST_HOST_EXPOSE = REST_HOST + "/zhi";//爆料
    protected final String REST_HOST_TUAN_TOMORROW = REST_HOST_TUAN + "/tomorrow";//明日折扣
    protected final String REST_HOST_BRAND_TOMORROW = REST_HOST_BRAND + "/tomorrow";//明日折扣 - 品牌特卖
    protected final String REST_HOST_TEIMAI = REST_HOST + "/temai";//特卖
    protected final String REST_HOST_EXPOSE_COMMENT = REST_HOST_EXPOSE + "/comment";//爆料-评论
    protected final String REST_HOST_EXPOSE_DETAIL = REST_HOST_EXPOSE + "/detail";//爆料-详情
    protected final String REST_HOST_ADS = REST_HOST + "/resource/ads";//广告
    protected final String REST_HOST_CONFIG = REST_HOST + "/resource/app_config";
    protected final String REST_HOST_OVERSEA = MIBEI_REST_HOST + "/oversea";//海淘
    protected final String REST_HOST_OVERSEA_BRAND = MIBEI_REST_HOST + "/oversea/brand";//海淘
    protected final String REST_MB_HOST = MIBEI_REST_HOST;
    protected final String REST_HOST_MARTSHOW=MIBEI_REST_HOST+"/martshow";
    protected final String REST_MB_HOST_ITEM= MIBEI_REST_HOST+"/item";
    protected final String REST_MB_HOST_OVERSEA = MIBEI_REST_HOST + "/oversea";//海淘
    protected final String REST_MB_HOST_OVERSEA_BRAND = MIBEI_REST_HOST + "/oversea/brand";//海淘
    protected final String REST_MB_HOST_OVERSEA_BRAND_ITEM = REST_MB_HOST_OVERSEA_BRAND + "/item";
    protected final String REST_MB_HOST_OVERSEA_BRAND_ITEM_TOMORROW = REST_MB_HOST_OVERSEA_BRAND + "/item" + "/tomorrow";//海淘 明日预告
    protected final String REST_HOST_OVERSEA_SEARCH = MIBEI_REST_HOST + "/oversea/search";//海淘

    /**
     *  是否打印请求的调试日志
     */
    public boolean isPrintDebugLog = false;

    /**
     * 接口请求动画
     */
    private int mLoadingType = 0;

    /**
     * When true, build() calls loadCacheIfNetError() so the base request can fall back to cached
     * data.
     */
    private boolean mUseCacheIfNetError = true;
    public RequestListener mRequestListener;
    public HashMap<String, Object> mRequestParams;
    public HashMap<String, Object> mEntityParams; // post请求用来保存要传递的entity参数
    private String mCacheKey;
    /**
     * Passed to cacheTime() in build(); stays 0 unless setCacheTime receives a non-zero value.
     */
    private int mCacheTime;
    private int mApiType = GATEWAY_API;
    private RequestType mRequestType; //默认请求类型
    /**
     * Gateway base URL; only generateGateUrl reads it, while REST URLs come from getRestUrl().
     */
    protected String mHost;

    public BaseApiRequest() {
        mRequestType = RequestType.GET;
        mRequestParams = new HashMap<>();
        mEntityParams = new HashMap<>();
        mHost = HOST;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected BaseApiRequest setApiHost(String apiHost){
        mHost=apiHost;
        return this;
    }


    @Override
    public void finish() {
        // Dropping the listener stops a finished request from calling back; a request parked for
        // resend has requestSetNull false and keeps its listener.
        if (requestSetNull) mRequestListener = null; // 重发的使用原来的Request
        super.finish();
    }

    @Override
    public String getLoadingText() {
        return "加载中...";
    }

    @Override
    public int getLoadingType() {
        return mLoadingType;
    }

    @Override
    public void setLoadingType(int loadingType) {
        mLoadingType = loadingType;
    }

    public void setCallBackAnnotation(String annotation){
        mAnnotationName = annotation;
    }

    @Override
    public String getCallBackAnnotation() {
        // An empty or null annotation falls back to the concrete class's simple name.
        return TextUtils.isEmpty(mAnnotationName) ? getClass().getSimpleName() : mAnnotationName;
    }

    @Override
    public BaseApiRequest setRequestListener(RequestListener<T> requestListener) {
        mRequestListener = requestListener;
        return this;
    }

    @Override
    public RequestListener getRequestListener() {
        return mRequestListener;
    }

    @Override
    public boolean needCancelLast() {
        return false;
    }

    @Override
    public String getTag() {
        // The tag equals the cache key, so requests with the same method and parameter values
        // share a tag.
        return getCacheKey();
    }

    public final void showDebugLog() {
        isPrintDebugLog = true;
    } // show log

    protected String getUrl() {
        String url;
        if (mApiType == REST_GET_API) {
            url = generateRestUrl();
            if (url != null && url.contains("sapi.beta-shop.example") && !url.contains("package=mizhe")) {
                if (url.contains("?")) {
                    url += "&package=mizhe";
                } else {
                    url += "?package=mizhe";
                }
            }
        } else {
            url = generateGateUrl();
        }
        return url;
    }

    public String getRestUrl() {
        return REST_HOST;
    }

    private String generateRestUrl() {
        String thirdPart = null;
        // A uid of 0 skips the A/B check below even for a logged-in user.
        int id = UserInfoManager.getInstance().getUserInfo().uid;
        String rest = getRestUrl();
        if (UserSession.isLoggedIn()) {
            if (!TextUtils.isEmpty(mApiMethod) && id != 0) {//判断ab test
                ConfigManager config = ConfigManager.getSharedInstance();
                List<AbTest> TestList = config.getAbTests();
                if (TestList != null)
                    for (AbTest test : TestList) {
                        if (TextUtils.equals(mApiMethod, test.method)) {
                            // 只处理第一个匹配的测试
                            if (test.modes != null && test.modes.length == 2) {
                                int minBound = test.modes[0];
                                int maxBound = test.modes[1];
                                // ab_test_mode of 0 means buckets of 100; e.g. uid 1234 gives 34,
                                // and modes {20, 50} put it inside because 20 < 34 < 50.
                                int mod = id % (test.ab_test_mode == 0 ? 100 : test.ab_test_mode);//判断尾数
                                // Both bounds are exclusive, so with modes {20, 50} the values 20
                                // and 50 are outside; white-listed uids are added regardless.
                                if ((mod > minBound && mod < maxBound) || isInWhiteList(String.valueOf(id), test.white_list)) {//在分桶以内或在白名单
                                    final String encryUid = SecurityUtils.desEncrypt(String.valueOf(id));
                                    thirdPart = rest.contains("?") ? "&id=" + encryUid : "?id=" + encryUid;
                                }

                            }
                            // Stops at the first test whose method matches, even when that test
                            // has no valid modes.
                            break;
                        }
                    }
            }
        }

        if (!TextUtils.isEmpty(thirdPart)) {
            rest += thirdPart;
            // With an A/B id appended, URLs on the beta-shop REST host are moved to the dsapi
            // host.
            if (rest.startsWith(MIBEI_REST_HOST)) {// 改用 dsapi 主机
                rest = rest.replace(MIBEI_REST_HOST, "http://dsapi.beta-shop.example");
            }
        }
        return rest;
    }

    private boolean isInWhiteList(String id, String white) {
        if (!TextUtils.isEmpty(white)) {
            // Entries are compared exactly, without trimming, so "12, 34" does not match uid "34".
            String[] ids = white.split(",");
            if (ids != null && ids.length > 0) {
                for (String i : ids) {
                    if (id.equals(i)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private String generateGateUrl() {
        ParamsBuilder builder = new ParamsBuilder();
        // Every value is stringified, so a null parameter value becomes the text "null".
        builder.put("method", mApiMethod);
        if (mRequestParams != null && !mRequestParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : mRequestParams.entrySet()) {
                builder.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        // The session is included only when a non-empty value is stored.
        String session = PreferenceUtils.getString2(MizheApplication.getApp(), "mizhe_pref_session", "");
        if (!session.equals("")) {
            builder.put("session", session);
        }

        // Added on each call, so every getUrl() call yields a new timestamp and sign.
        builder.put("timestamp", String.valueOf(TimeUtils.elapsedSince(0)));
        builder.put("client_info", MizheUtils.buildDeviceParams());

        // The sign is computed over all parameters added so far and then added itself, so any
        // parameter put after this line would not be covered.
        String macStr = builder.build(true);
        try {
            String mac = SecurityUtils.md5(macStr, true).toUpperCase();
            builder.put("sign", mac);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlWithQueryString(mHost, builder);
    }

    private String urlWithQueryString(String url, ParamsBuilder builder) {
        if (builder == null) {
            return url;
        }
        // build(false) is the form placed in the URL, while build(true) above is only the input to
        // the hash.
        String params = builder.build(false);

        if (!url.contains("?")) {
            url += "?" + params;
        } else {
            url += "&" + params;
        }
        return url;
    }

    /**
     * The requesting ID of the latest the caching data
     */
    public String getCacheKey() {
        if (TextUtils.isEmpty(mCacheKey)) {
            // Starts from the API method, or from the REST URL's hash when there is none; e.g.
            // method "item.get" with params {id=7} gives "item.get_7", with values in HashMap
            // iteration order.
            StringBuilder key = new StringBuilder(TextUtils.isEmpty(mApiMethod) ? String.valueOf(getRestUrl().hashCode())
                    : mApiMethod);
            if (mRequestParams != null) {
                for (Map.Entry<String, Object> entry : mRequestParams.entrySet()) {
                    key.append("_").append(entry.getValue());
                }
            }
            // Computed once; parameters changed afterwards do not change the key.
            mCacheKey = key.toString();
        }
        return mCacheKey;
    }

    public BaseApiRequest setUseCacheIfNetError(boolean use) {
        mUseCacheIfNetError = use;
        return this;
    }

    public BaseApiRequest setCacheTime(int cacheTime) {
        // A zero argument is ignored, so a time already set cannot be cleared with 0.
        if (cacheTime != 0) {
            mCacheTime = cacheTime;
        }
        return this;
    }

    /**
     * API routing
     */
    String mApiMethod;

    public BaseApiRequest setApiMethod(String method) {
        mApiMethod = method;
        return this;
    }

    protected BaseApiRequest setApiType(int type) {
        mApiType = type;
        return this;
    }

    public int getApiType() {
        return mApiType;
    }

    public void setRequestType(RequestType type){
        mRequestType  = type;
    }

    public RequestType getRequestType(){
        return mRequestType;
    }

    @Override
    public com.squareup.okhttp.Request build() {
        addHeader("User-Agent", String.format("Mizhe/%s (Android like mizhe_client)",
                ChannelUtils.getVersionName(MizheApplication.getApp())));

        // Verbose builds keep the real host in a "host" header and an HX-BETA cookie, and when
        // errorEnabled is also set they send to a fixed address instead of the hostname.
        if (AppConfig.verboseEnabled) {
            String url = getUrl();
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            String host = uri.getHost();
            if (AppConfig.errorEnabled && !TextUtils.isEmpty(host)) {
                String ip;
                if (host.contains("beta-shop.example"))
                    ip = "203.0.113.20";
                else if (host.contains("alpha-shop.example"))
                    ip = "203.0.113.10";
                else
                    ip = "203.0.113.10";
                uriBuilder.authority(ip);
            }
            url(uriBuilder.toString());
            addHeader("host", host);
            String hxbeta = PreferenceUtils.getString2(MizheApplication.getApp(), "dev_hx_beta_num", "1");
            addHeader("Cookie", "HX-BETA=" + hxbeta);
        } else {
            ConfigManager configManager = ConfigManager.getSharedInstance();
            // HTTP DNS type 0 disables the DNS cache and uses the URL unchanged.
            if (configManager.getHttpDnsType() == 0) {
                url(getUrl());
            } else {
                DnsCacheManager manager = DnsCacheManager.getInstance();
                DnsRecord[] records = manager.getDnsRecords(getUrl());

                if (records != null) {
                    // Only the first cached record is used; its rewritten URL is sent with the
                    // original host in a header.
                    DnsRecord record = records[0];
                    url(record.url);
                    addHeader("host", record.host);
                } else { // 没有缓存
                    url(getUrl());
                }
            }

        }
        tag(getCacheKey());
        cacheTime(mCacheTime);
        addHeader("Content-Encoding", "gzip");
        // GET adds no body or content type; every other type sends mEntityParams as a form body
        // through buildPostBody, which subclasses may override.
        switch (mRequestType) {
            case GET:
                break;
            case POST:
                type(RequestType.POST);
                addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                buildPostBody();
                break;
            case PUT:
                type(RequestType.PUT);
                addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                buildPostBody();
                break;
            case DELETE:
                type(RequestType.DELETE);
                addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                buildPostBody();
                break;
            case UPLOAD:
                type(RequestType.UPLOAD);
                addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                buildPostBody();
                break;
        }
        if (mUseCacheIfNetError) {
            loadCacheIfNetError();
        }
        return super.build();
    }

    protected void buildPostBody() {
        // The entity map, not mRequestParams, becomes the body; gateway parameters always travel
        // in the query string.
        body(mEntityParams);
    }


    public T execute() {
        // Blocks the calling thread; it returns null on any failure, including an IOException
        // while reading the body.
        Response response = NetClient.executeSync(this);
        if (response != null && response.isSuccessful()) {
            try {
                return jsonParse(response.body().string());
            } catch (IOException ignore) {
            }

        } else if (response != null && response.body() != null) {
            try {
                response.body().close();
            } catch (IOException ignore) {
            }
        }
        return null;
    }

    protected T jsonParse(String body) {
        T data;
        // When T is String the raw body is returned without JSON parsing.
        if (getType() != String.class) {
            data = JsonUtils.fromJson2(body, getType());
        } else {
            data = (T) body;
        }
        return data;
    }


    public Type getType() {
        // Works only for a class that directly extends BaseApiRequest with a concrete argument,
        // e.g. extends BaseApiRequest<ItemList>; a raw subclass, or a subclass of such a subclass,
        // gets a plain Class here and throws.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return parameterized.getActualTypeArguments()[0];
    }

    @Override
    public void deliverResponse(Response response, String body) {
        String blocks = response.header("block_list");
        if (!TextUtils.isEmpty(blocks)) {
            // A block_list header replaces the static ApiRequestDispatcher.apiBlocks map for all
            // requests.
            ApiRequestDispatcher.apiBlocks = (Map) JsonUtils.fromJson2(blocks,
                    new ApiBlockMapType(this).getType());
        }
        if (!TextUtils.isEmpty(body) && isPrintDebugLog) {
            com.orhanobut.logger.Logger.t(TAG).d(getUrl(),new Object[0]);
            com.orhanobut.logger.Logger.t(TAG).json(body);
        }
        // An empty body, or any body containing the text "err_code", is handled as an API error.
        if (TextUtils.isEmpty(body) || body.contains("err_code")) {//接口异常
            ApiError error = new ApiError(body);

            // err_code "200" with data is not reported as an error: the request is marked
            // finished, kept with its listener, and the data is posted to the main handler.
            if (error.data != null && TextUtils.equals(error.err_code, "200")) {
                reSendRequest = this;
                isFinished = true;
                reSendRequest.requestSetNull = false;
                Message message = Message.obtain();
                message.what = 0;
                message.obj = error.data;

                // Removing pending what=0 messages first leaves only the newest one queued.
                handler.removeMessages(0);
                handler.sendMessage(message);
            } else {
                deliverError(error);
            }

        } else {
            try {
                T results = jsonParse(body);
                deliverResponse(results);
            } catch (Exception e) {
                // JSON parse failures, and exceptions thrown by the listener, are reported as
                // errors.
                deliverError(e);
            }

        }
    }

    @Override
    public void deliverError(final Exception exception) {
        try {
            MizheUtils.logAnalytics(getCacheKey() + " " + exception.getLocalizedMessage());
            // Without a listener the failure is still logged and uploaded.
            if (mRequestListener != null) {
                mRequestListener.onError(exception);
                mRequestListener.onComplete();
            }
            uploadException(getUrl(), exception);
        } catch (Exception e) {
            MizheUtils.logAnalytics(getCacheKey() + " " + e.getLocalizedMessage());
            ExceptionHelper.handleException(e);//请求发生异常
        }
    }

    private void uploadException(String url, Exception e) {
        // Only non-ApiError failures are reported, and only while the device has a network
        // connection, so offline failures are not sent.
        if (!TextUtils.isEmpty(url) && e != null && NetworkUtils.isNetworkConnected(MizheApplication.getApp())) {
            if (!(e instanceof ApiError)) {
                String eStr = url + " " + e.getMessage();
                MobclickAgent.onEvent(MizheApplication.getApp(), "kUrlLoadFailed", eStr);
            }
        }
    }

    public void deliverResponse(T response) {
        try {
            // Copied to a local so both callbacks reach the same listener even if finish() clears
            // the field in between.
            RequestListener listener = mRequestListener;
            if (listener != null) {
                listener.onSuccess(response);
                listener.onComplete();
            }
        } catch (Exception e) {
            // Verbose builds rethrow listener exceptions; other builds log them and hand them to
            // ExceptionHelper.
            if (AppConfig.VERBOSE) {
                throw e;
            } else {
                MizheUtils.logAnalytics(getCacheKey() + " " + e.getLocalizedMessage());
                ExceptionHelper.handleException(e);
            }
        }
    }
}
