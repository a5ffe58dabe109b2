/*
 * Sets up the app process. onCreate configures fonts, channels, analytics, the shared HTTP client,
 * toasts, QR scanning, image loading, sharing, DNS caching, push, hotfix, routing, frame
 * monitoring and crash reporting in a fixed order, and stores the instance behind static getApp().
 * Its other members are lazily built shared services (database, Gson, thread pool, request queue,
 * API client) and small app-wide state such as the background flag and the current page and
 * referer URLs. Some steps run only in the main process or only in non-debuggable builds.
 */
package com.valsaro.mizhe;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.minebex.android.hbrouter.RouterParams;
import com.minebex.common.analyse.AnalyticsManager;
import com.minebex.common.share.config.ShareConfig;
import com.handmark.pulltorefresh.library.config.PtrConfig;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.android.nuwa.NuwaException;
import com.valsaro.android.update.HBUpdateAgent;
import com.valsaro.android.update.util.DeviceConfig;
import com.valsaro.base.hotfix.config.HotFixConfig;
import com.valsaro.base.hotfix.core.HotFixDownloader;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.dns.dnscache.DnsCache;
import com.valsaro.dns.dnscache.DnsCacheManager;
import com.valsaro.mizhe.analytics.AnalyticsProvider;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageConfig;
import com.valsaro.mizhe.model.MizheDB;
import com.valsaro.mizhe.net.https.HttpDnsResolver;
import com.valsaro.mizhe.net.https.HttpsGate;
import com.valsaro.mizhe.net.https.HttpsInterceptor;
import com.valsaro.mizhe.push.PushManagerHelper;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.CrashHandler;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.DnsPrefetchHelper;
import com.valsaro.mizhe.utils.FontManager;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizhePtrLoadingLayout;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.QrCodeResultHandler;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.monitor.frame.FrameMonitorHost;
import com.valsaro.toast.ToastConfig;
import com.valsaro.toast.ToastHelper;
import com.valsaro.zxing.QrConfig;
import com.igexin.sdk.PushManager;
import com.taobao.top.android.TopAndroidClient;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UpdateConfig;

import font.library.typeface.config.FontConfig;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Entry point for the application.
 */
public class MizheApplication extends MultiDexApplication {

    /**
     * Created on the first getDB() call and reused after that.
     */
    private static MizheDB db;
    /**
     * Null until onCreate runs, and every static accessor and activation check here reads it.
     */
    private static MizheApplication instance;

    public static boolean isDebug = false;
    /**
     * Decided once in onCreate from the device id and the configured ratio, then handed to
     * NetClient.useStandardCall.
     */
    public static boolean isGrayRelease = false;

    public List<Activity> activities = new ArrayList<Activity>();

    public MizheApplication() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other step, so the getApp() calls further down in this method already
        // return this object.
        instance = this;
        // reading the static field makes sure the class is initialized
        com.squareup.leakcanary.RefWatcher squareupInstance = com.squareup.leakcanary.RefWatcher.DISABLED;

        FontConfig.init(new FontConfig.Builder()
                .setFontPath("XinGothic.ttf")//设置字体名称
                .enableDefaults()
                .build()//build设置属性
        );

        SecurityUtils.initNative();

        // Read once here and given to each channel setting below; the crash reporter at the end
        // reads it again.
        String channel = ChannelUtils.getChannel(this);
        AnalyticsConfig.setChannel(channel);
        StatConfig.setInstallChannel(channel);//腾讯设置渠道信息

        UpdateConfig.setChannel(channel);
        TopAndroidClient.registerAndroidClient(this, MizheUtils.getRemoteConfig(this, "top_app_key"),
                MizheUtils.getRemoteConfig(this, "top_app_secret"), "mizhecb://");
        StatConfig.setAppKey(this, "YOUR_MTA_APP_KEY");

        HBUpdateAgent.init(this);
        DeviceConfig.setChannel(channel);
        DeviceConfig.setUdid(DeviceUtils.getDeviceUniqueId(this));

        // Debuggable builds turn logging on. The same flag gates the reflective HttpsGate switch
        // below and is passed to NetClient.init.
        LogUtils.enabled = MizheUtils.isDebuggable();
        if (MizheUtils.isTestVersion()) {
            CrashHandler crashHandler = CrashHandler.getInstance(this);
            crashHandler.init();
        }

        // HttpsGate is initialized before the debug override below reads its state.
        HttpsGate.init(MizheApplication.getApp().getApplicationContext());

        // Runs only when logging is on. The stored "https_gate" preference, which defaults to
        // HttpsGate's current state, is passed to its private goodgame method through reflection.
        // Any failure is printed and startup goes on.
        if (LogUtils.enabled) {
            final boolean enabled = PreferenceUtils.getBoolean2(MizheApplication.getApp(),
                    "https_gate", HttpsGate.getState());
            try {
                Method method = HttpsGate.class.getDeclaredMethod("goodgame", Context.class, boolean.class);
                method.setAccessible(true);
                method.invoke(null, getApp(), enabled);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        ConfigManager configMgr = ConfigManager.getSharedInstance();
        boolean isUserExpRelease = false;
        // Gray-release bucketing. The device id's char codes are summed, taken modulo the second
        // number of an "a|b" ratio and compared with the first. With ratio "1|10", a sum of 520
        // gives 0 < 1 (in) and 523 gives 3 (out). An empty id, or a ratio without exactly two
        // parts, leaves the device out.
        String deivce = DeviceUtils.getDeviceUniqueId(MizheApplication.getApp());
        if (!TextUtils.isEmpty(deivce)) {
            int sum = 0;
            for (int i = 0; i < deivce.length(); i++)
                sum += deivce.charAt(i);
            String open = configMgr.getTingyunDeviceRatio();
            String[] strs = open.split("\\|");
            if (strs.length == 2) {
                int arg2 = Integer.parseInt(strs[1]), arg1 = Integer.parseInt(strs[0]);
                isUserExpRelease = sum % arg2 < arg1;
            }
        }
        isGrayRelease = isUserExpRelease;

        // NetClient must be initialized before getClient() is used on the next lines. The image
        // config further down is handed the getClient() result as well, so the resolver and
        // interceptor are installed before that point.
        NetClient.init(this, LogUtils.enabled);
        NetClient.useStandardCall = isGrayRelease;//灰度版本修改
        NetClient.getClient().setDns(new HttpDnsResolver());
        NetClient.getClient().interceptors().add(new HttpsInterceptor());


        ToastConfig.Builder builder = ToastConfig.builder();
        builder.context = MizheApplication.getApp();
        builder.backgroundRes = R.drawable.bg_toast;
        builder.textSize = 14;
        builder.textColor = getApp().getResources().getColor(R.color.white);

        ToastConfig ToastConfig = builder.build();
        ToastHelper.setConfig(ToastConfig);

        QrCodeResultHandler resultHandler = new QrCodeResultHandler();
        QrConfig.tipsImageRes = R.mipmap.qr_tips_img;
        QrConfig.guideMessageRes = R.string.qr_guider_message;
        QrConfig.resultHandler = resultHandler;

        ImageConfig.ImageConfigBuilder imageConfigBuilder = new ImageConfig.ImageConfigBuilder()
                .setContext(getApp())
                .setHttpClient(NetClient.getClient())
                .setErrorReporter(new DnsPrefetchHelper())
                .setPlaceholderSizes(new ParamsBuilder()
                        .put("micro", R.mipmap.img_loading_xsmall)
                        .put("small", R.mipmap.img_loading_small)
                        .put("middle", R.mipmap.img_loading_middle)
                        .put("large", R.mipmap.img_loading_large)
                        .getParams());

        FrescoHelper.initialize(new ImageConfig(imageConfigBuilder));

        // 初始化绑定类型Provider为新的AnalyticsProvider
        AnalyticsManager.getInstance().init(this, new AnalyticsProvider());

		PagerSlidingTabStrip.setDefaultTypeface(FontManager.getTypeface());

		com.orhanobut.logger.Logger.init("applog");//自定义的logger

        // Developer switches stored in preferences set the log levels, and each one defaults to
        // false when it was never stored.
        LogUtils.verboseEnabled = PreferenceUtils.getBoolean2(this, "dev_hxbeta", false);
        LogUtils.errorEnabled = PreferenceUtils.getBoolean2(this, "dev_hxbeta_proxy", false);
        LogUtils.warnEnabled = PreferenceUtils.getBoolean2(this, "dev_extoast", false);
        LogUtils.traceEnabled = PreferenceUtils.getBoolean2(this, "dev_http_dns", false);

        ShareConfig.Builder builderShareConfig = ShareConfig.newBuilder();
        builderShareConfig.qqAppId = "YOUR_QQ_APP_ID";
        builderShareConfig.wxAppId = "YOUR_WX_APP_ID";
        builderShareConfig.weiboKey = "YOUR_WEIBO_APP_KEY";
        builderShareConfig.siteUrl = "http://www.shop.example";

        ShareConfig.init(builderShareConfig);

        // DnsCacheManager is set up before DnsCache. NetworkStateReceiver reads
        // DnsCacheManager.getInstance() to notify its controller when the network changes.
        DnsCacheManager.init(this);
        DnsCache.DnsCacheConfig cfg = DnsCache.DnsCacheConfig.newConfig();
        cfg.accountId = "YOUR_DNS_ACCOUNT_ID";
        cfg.accountKey = "YOUR_DNS_ACCOUNT_KEY";
        DnsCache.init(this, cfg);

        PtrConfig.initialize(PtrConfig.newBuilder().setLoadingLayoutCls(MizhePtrLoadingLayout.class));

        // Both push services follow the same notification setting. When it is on they are
        // registered or started; when it is off they are unregistered or turned off.
        if (PushManagerHelper.isNotifyEnabled()) {
            // 信鸽推送注册
            XGPushManager.registerPush(this);
            startService(new Intent(this, XGPushService.class));
        } else {
            XGPushManager.unregisterPush(this);
        }

        //个推
        PushManager.getInstance().initialize(this);
        if (PushManagerHelper.isNotifyEnabled()) {
            PushManager.getInstance().turnOnPush(this);
        } else {
            PushManager.getInstance().turnOffPush(this);
        }

        // onCreate runs in each process of the app. Comparing the process name with the package
        // name limits the hotfix check and frame monitoring to the main process.
        final String pName = ChannelUtils.getProcessName(this);
        if (TextUtils.equals(pName, getPackageName())) {
            // The hotfix check also skips debuggable builds. Its config is built with enabled set
            // to false before init and checkUpdate.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                try {
                    final String url = String.format("http://api.vendor.example/hotfix/app_android_v2.html?app_version=%s",
                            ChannelUtils.getVersionName(this));
                    HotFixConfig.Builder hotFixConfigBuilder = HotFixConfig.builder();
                    hotFixConfigBuilder.url = url;
                    hotFixConfigBuilder.enabled = false;
                    // 初始化热修bundle
                    HotFixDownloader.init(this, hotFixConfigBuilder);
                    // 开始检查更新
                    HotFixDownloader.checkUpdate(this);
                } catch (NuwaException e) {
                    e.printStackTrace();
                }
            }
        }

        // 向router注册需要拦截的类
        RouterParams.registerInterceptClasses(new String[]{"Main"});
        // 初始化Router
        RouterParams.init("mizhe");

        // 设置frame sequence监听器
        if (TextUtils.equals(pName, getPackageName())) {
            registerActivityLifecycleCallbacks(FrameMonitorHost.getInstance());
        }

        // crash report
        try {
            Context appContext = getApplicationContext();

            final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
            strategy.setAppChannel(ChannelUtils.getChannel(this));
            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static int getIconRes() {
        return R.mipmap.iclauncher;
    }

    /**
     * 获取数据库，这里采用单例模式
     * @return a SQLiteDb.
     */
    public static MizheDB getDB() {
        // Built lazily on the first call and shared after that; getApp() must already be set, so
        // onCreate must have run.
        if (db == null) {
            db = new MizheDB(getApp());
        }
        return db;
    }

    /**
     * Sizes for the pool from getExecutor(): two core threads and at most three.
     */
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 3;
    private ThreadPoolExecutor executor;

    public static MizheApplication getApp() {
        return instance;
    }

    /** The older screens' name for {@link #getApp()}. */
    public static MizheApplication getInstance() {
        return instance;
    }

    /** Image options of the older screens, which show images with Universal Image Loader. */
    public final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder getImageOptionsBuilder() {
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc();
    }

    public final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder getImageOptionBuilderWithBg() {
        return getImageOptionsBuilder().resetViewBeforeLoading();
    }

    /** Shows the image at url in view (defaultRes until it has loaded or when it fails). */
    public final void displayImage(String url, android.widget.ImageView view,
            com.nostra13.universalimageloader.core.DisplayImageOptions options, int defaultRes) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Universal Image Loader gets its default configuration the first time any caller displays
        // an image through here.
        if (!loader.isInited()) {
            loader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        }
        view.setImageResource(defaultRes);
        loader.displayImage(url, view, options);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public final synchronized ExecutorService getExecutor() {
        if (executor == null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 5, TimeUnit.SECONDS,
                        new PriorityBlockingQueue<Runnable>());
            } else {
                executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 5, TimeUnit.SECONDS,
                        new LinkedBlockingDeque<Runnable>());
            }
            executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        }
        return executor;
    }

    /**
     * Handles the system-dialog close broadcast. A reason of "homekey" or "recentapps" shows a
     * toast when logging is on and calls setInBackground(false), which unregisters this receiver.
     * Other reasons, or no reason, are ignored.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String recentAppsValue = "recentapps";
        final String homeKeyValue = "homekey";

        public HomeKeyReceiver() {
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    if (reason.equals(homeKeyValue) || reason.equals(recentAppsValue)) {
                        if (LogUtils.enabled)
                            ToastUtils.showToast("home pressed", Toast.LENGTH_LONG);
                        setInBackground(false);
                    }
                }
            }
        }
    }

    private BroadcastReceiver homeKeyReceiver;
    private boolean inBackground = false;

    public final boolean isInBackground() {
        return inBackground;
    }

    /**
     * Passing true registers one HomeKeyReceiver if none is held, and passing false unregisters it
     * and drops the reference. Repeated true calls register only once, and false with nothing
     * registered does nothing, so each register is matched by at most one unregister.
     */
    public final void setInBackground(boolean yn) {
        inBackground = yn;
        if (yn) {
            if (homeKeyReceiver == null) {
                homeKeyReceiver = new HomeKeyReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(homeKeyReceiver, filter);
            }
        } else {
            if (homeKeyReceiver != null) {
                unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            }
        }
    }

    /**
     * Plain holders for the current page and its referer; both start as empty strings, not null.
     */
    private String pageUrl = "";
    private String refererUrl = "";

    public final void setPageUrl(String url) {
        pageUrl = url;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final void setRefererUrl(String url) {
        refererUrl = url;
    }

    public final String getRefererUrl() {
        return refererUrl;
    }

    /**
     * Reads the stored activation time, where 0 means it was never stored and gives false.
     * Otherwise the result is true when the time is under 86,400,000 ms (24 hours) old: stored 23
     * hours ago gives true, and 25 hours ago gives false.
     */
    public static boolean isTodayActived() {
        long time = PreferenceUtils.getLong2(instance, "mizhe_pref_active_time", 0L);
        if (time == 0) {
            return false;
        } else {
            return System.currentTimeMillis() - time < 24 * 60 * 60 * 1000;
        }
    }
    /**
     * Same check with a five-day window of 432,000,000 ms, which still fits in an int.
     */
    public static boolean isFiveDayActived() {
        long time = PreferenceUtils.getLong2(instance, "mizhe_pref_active_time", 0L);
        if (time == 0) {
            return false;
        } else {
            return System.currentTimeMillis() - time < 5 * 24 * 60 * 60 * 1000;
        }
    }

    private static com.google.gson.Gson sGson;
    private com.valsaro.mizhe.net.MizheApi mMizheApi;
    private com.valsaro.mizhe.model.net.manager.RequestQueue mRequestQueue;

    /** The Gson the older request stack and the caches parse models with. */
    public static synchronized com.google.gson.Gson getGson() {
        if (sGson == null) {
            sGson = new com.google.gson.GsonBuilder().create();
        }
        return sGson;
    }

    /** The HTTP client of the older request stack. */
    public final synchronized com.valsaro.mizhe.net.MizheApi getHttpClient() {
        if (mMizheApi == null) {
            mMizheApi = new com.valsaro.mizhe.net.MizheApi();
        }
        return mMizheApi;
    }

    public final com.valsaro.mizhe.net.MizheApi getMizheApi() {
        return getHttpClient();
    }

    /** The queue of the older request stack; results are delivered on the main thread. */
    public final synchronized com.valsaro.mizhe.model.net.manager.RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new com.valsaro.mizhe.model.net.manager.RequestQueue(4,
                    new com.valsaro.mizhe.model.net.manager.ExecutorDelivery(new android.os.Handler(android.os.Looper.getMainLooper())));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    /** Whether the user is signed in (session and user info stored). */
    public final boolean isLogin() {
        return com.valsaro.mizhe.user.UserSession.isLoggedIn();
    }

    /** Whether the image at url is already in the image pipeline's disk cache. */
    public static boolean hasImageCache(String url) {
        // An empty or null url returns false without touching the image pipeline. Otherwise the
        // disk-cache lookup runs synchronously on the calling thread.
        return !android.text.TextUtils.isEmpty(url) && com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline()
                .isInDiskCacheSync(android.net.Uri.parse(url));
    }

    /** Fetches the image at url into the disk cache for later use. */
    public final void cacheImage(String url) {
        // Empty or null urls are ignored, and the prefetch passes this application as its caller
        // context.
        if (!android.text.TextUtils.isEmpty(url)) {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(
                    com.facebook.imagepipeline.request.ImageRequest.fromUri(url), this);
        }
    }
}
