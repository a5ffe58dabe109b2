/*
 * Runs the launch screen and decides which screen comes next. onCreate prepares storage and
 * first-run preferences, starts StartupTask, and dispatches the app-config request. It also sends
 * the activation request when no version code is stored yet, and posts two delayed runnables.
 * StartupTask does its housekeeping on a worker thread and then starts FetchStatusTask, which
 * stores the server status and description, sets readyToGo, and calls go() at once if delayDone is
 * already true. go() removes both runnables, drops the handler, opens the maintenance, guide or
 * home screen, and finishes this activity.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.SystemProxySelector;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.base.ads.AdsManager;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.MizheDB;
import com.valsaro.mizhe.model.PushBadge;
import com.valsaro.mizhe.model.net.request.AddAppActiveRequest;
import com.valsaro.mizhe.model.net.request.GetAppConfigRequest;
import com.valsaro.mizhe.model.net.request.PushBadgeGetRequest;
import com.valsaro.mizhe.model.net.request.StringRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.net.https.HttpsGate;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

public class SplashActivity extends Activity {

    private final String logTag = "SplashActivity";

    /**
     * Read when FetchStatusTask finishes: go() runs from there only if this is already true.
     */
    boolean delayDone = false;
    /**
     * Set once the server status has been fetched and stored.
     */
    boolean readyToGo = false;
    /**
     * Server status; starts at 1, and only 0 sends go() to the maintenance screen.
     */
    int status = 1;
    /**
     * The "desc" value of the status response, passed on to the maintenance screen.
     */
    String serverDesc;

    MizheApplication app;
    private MizheDB db;
    private StartupTask startupTask;
    private AddAppActiveRequest activeRequest;
    private GetAppConfigRequest appConfigRequest;

    /**
     * Receives the result of the config request dispatched in onCreate.
     */
    private RequestListener configListener = new SplashConfigCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = MizheApplication.getApp();
        db = MizheApplication.getApp().getDB();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 创建应用使用的临时目录
            File d = new File(Consts.tmpDir);
            // The temp directory is made only when external storage is mounted; mkdirs also builds
            // any missing parent folders.
            if (!d.exists())
                d.mkdirs();
        }

        // version_code stays 0 until StartupTask stores the package version code, so this branch
        // marks a launch with no recorded version; it also gates the activation request below.
        if (PreferenceUtils.getInt(MizheApplication.getApp(), "version_code", 0) == 0) {
            MizheApplication.isDebug = true;
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1: a month index of 2 gives the tag
            // "<year>年3月".
            String tag = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
            XGPushManager.setTag(app, tag);
        } else {
            MizheApplication.isDebug = false;
        }

        // 记录激活时间
        if (!PreferenceUtils.getBoolean(this, "app_has_activated", false)) {
            // The flag makes this a one-time write, so later launches keep the first activation
            // timestamp.
            PreferenceUtils.putBoolean(MizheApplication.getApp(), "app_has_activated", true);
            PreferenceUtils.putLong(MizheApplication.getApp(), "mizhe_pref_active_time",
                    System.currentTimeMillis());
        }

        // run startup task
        if (startupTask != null) {
            // Cancels any earlier startup task before a new one replaces it; cancel(true) may
            // interrupt its worker thread.
            startupTask.cancel(true);
        }
        startupTask = new StartupTask();
        MizheUtils.executeAsyncTask(startupTask);

        // 请求应用配置
        if (appConfigRequest == null) {
            // Built once and reused if this runs again on the same instance; the platform and the
            // app's version name go with the request.
            appConfigRequest = new GetAppConfigRequest();
            appConfigRequest.setRequestListener(configListener);
            appConfigRequest.setPlatform("android").setVersion(ChannelUtils.getVersionName(this));
        }
        ApiRequestDispatcher.dispatch(appConfigRequest);

        // send active request on first launch
        if (MizheApplication.isDebug) {
            // isDebug was set above, so the activation request goes out only on a launch with no
            // stored version code.
            if (activeRequest == null) {
                activeRequest = new AddAppActiveRequest();
            }
            ApiRequestDispatcher.dispatch(activeRequest);
        }

        // Created on the main thread, so both delayed runnables run there: minDelayRunnable after
        // 1000 ms and maxDelayRunnable after 3000 ms, unless go() or onDestroy removes them first.
        handler = new Handler();

        // 1 second delay
        handler.postDelayed(minDelayRunnable, 1000);

        // 3 seconds maximum delay
        handler.postDelayed(maxDelayRunnable, 3000);

        // 加载广告数据
        MizheAdsManager.getInstance().loadAds();

        MizheUtils.scheduleCheckinReminder(this);
    }

    Handler handler;

    Runnable minDelayRunnable = new SplashDelayRunnable(this);

    Runnable maxDelayRunnable = new SplashSkipRunnable(this);

    @Override
    public void onDestroy() {
        // Cancelling the task and removing both runnables keeps them from acting on a destroyed
        // activity; handler is null once go() has run, hence the check.
        if (startupTask != null) {
            startupTask.cancel(true);
        }
        startupTask = null;
        if (handler != null) {
            handler.removeCallbacks(minDelayRunnable);
            handler.removeCallbacks(maxDelayRunnable);
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * Leaves the splash: to the maintenance page when the server reported status 0, else to the
     * guide on first run or to Home, passing on a mizheapp link.
     */
    final void go() {
        // Removing both runnables first means neither can fire after navigation has started.
        handler.removeCallbacks(minDelayRunnable);
        handler.removeCallbacks(maxDelayRunnable);
        handler = null;
        

        // status 0 comes only from FetchStatusTask's server response; any other value, including
        // the default 1, takes the normal route.
        if (status == 0) {
            Intent i = new Intent(SplashActivity.this, CheckServerActivity.class);
            i.putExtra("server_desc", serverDesc);
            ActivityNavigator.startActivityHold(SplashActivity.this, i);
            if(handler != null){
                handler.removeCallbacks(minDelayRunnable);
                handler.removeCallbacks(maxDelayRunnable);
            }
            SplashActivity.this.finish();
            return;
        } else {
            Uri data = null;
            // Only links with the mizheapp scheme are forwarded to the next screen; links with any
            // other scheme are dropped.
            if (getIntent() != null && getIntent().getData() != null
                    && TextUtils.equals("mizheapp", getIntent().getData().getScheme())) {
                data = getIntent().getData();
            }
            // Any stored value below 2 shows the guide; writing 2 right after makes the guide a
            // one-time screen.
            if (PreferenceUtils.getInt(SplashActivity.this, "user_guide") < 2) {
                // jump to guide view only once
                Intent i = new Intent(SplashActivity.this, GuideViewActivity.class);
                PreferenceUtils.putInt(SplashActivity.this, "user_guide", 2);
                if (data != null) {
                    i.setData(data);
                }
                ActivityNavigator.startActivityHold(SplashActivity.this, i);
            } else {
                Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                if (data != null) {
                    i.setData(data);
                }
                ActivityNavigator.startActivityHold(SplashActivity.this, i);
            }

            if(handler != null){
                handler.removeCallbacks(minDelayRunnable);
                handler.removeCallbacks(maxDelayRunnable);
            }
            SplashActivity.this.finish();
        }
    }

    /**
     * Fetches the server status off the main thread and hands it to the activity in onPostExecute,
     * which runs on the main thread.
     */
    final class FetchStatusTask extends AsyncTask<Void, Void, HashMap<String, String>> {

        @Override
        protected final HashMap<String, String> doInBackground(Void[] params) {
            return fetchStatus();
        }

        @Override
        protected final void onPostExecute(HashMap<String, String> result) {
            // get status number
            int status = NumberParser.parseInt(result.get("status"), 1);
            // NumberParser gets 1 as its fallback, so a missing or bad "status" keeps the normal
            // route; the local status shadows the field, hence SplashActivity.this below.
            serverDesc = result.get("desc");
            SplashActivity.this.status = status;
            // If the delay is not over yet, go() is not called here; readyToGo records that the
            // status is in.
            readyToGo = true;
            // proceed only once the splash delay is over
            if (delayDone) {
                go();
            }
        }

        HashMap<String, String> result;
        /**
         * Runs synchronously on the worker thread and never returns null.
         */
        private HashMap<String, String> fetchStatus() {
            try {
                // Blocking fetch of the check-server URL from ConfigManager, parsed through the
                // type token into a map of string keys and values.
                String json = new StringRequest(ConfigManager.getSharedInstance().getCheckServerUrl()).execute();
                Type type = new ConfigMapTypeToken(this).getType();
                result = (HashMap<String, String>) JsonUtils.fromJson2(json, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed request or parse leaves result null, and the fallback {"status": "1"} lets
            // the splash continue as if the server were up.
            if (result == null) {
                result = new HashMap<String, String>();
                result.put("status", "1");
            }
            return result;
        }
    }

    /**
     * Housekeeping run on a worker thread; the status check starts only after it ends.
     */
    private final class StartupTask extends AsyncTask<Object, Object, Void> {
        @Override
        protected final Void doInBackground(Object[] params) {
            return runStartupTasks();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // From Honeycomb on, plain execute runs AsyncTasks one at a time, so
            // THREAD_POOL_EXECUTOR lets the status check run beside other tasks; the null result
            // is passed as params and ignored by doInBackground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new FetchStatusTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, result);
            } else {
                new FetchStatusTask().execute();
            }
        }

        private Void runStartupTasks() {
            // One try covers every step, so an exception in any step skips all later ones and is
            // only logged.
            try {
                File dir = new File(Consts.apkDir);
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // 1000*60*60*24*7 = 604,800,000 ms, which is seven days and still fits in
                        // an int; files in the apk folder older than that are deleted.
                        if (System.currentTimeMillis() - file.lastModified() > 1000 * 60 * 60 * 24 * 7) {
                            file.delete();
                        }
                    }
                }

                // 加载最新的地址数据库
                if (db.isRegionNull() || PreferenceUtils.getLong(MizheApplication.getApp(), "pref_region_db_ver", 0) < MizheUtils.getRegionCode()) {
                    // Region data is rewritten when the table is empty or the stored region
                    // version is below MizheUtils.getRegionCode().
                    db.saveRegion();
                }

                // 更新 version_code
                int versionCode = getPackageManager().getPackageInfo(
                        MizheApplication.getApp().getPackageName(), 0).versionCode;
                // Storing this makes the next onCreate see a non-zero version_code, so isDebug is
                // false and no activation request is sent.
                PreferenceUtils.putInt(MizheApplication.getApp(), "version_code", versionCode);

                // 拉取push 数字
                if (UserSession.isLoggedIn()) {
                    // Blocking call on this worker thread; each of its five counts is copied into
                    // its own preference key.
                    PushBadge pb = new PushBadgeGetRequest().execute();
                    PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_taobao_order", pb.tbOrders);
                    PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_mall_order", pb.mallOrders);
                    PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_pays", pb.pays);
                    PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_notices", pb.msgs);
                    PreferenceUtils.putInt(MizheApplication.getApp(), "mizhe_pref_push_counts", pb.count);
                }

                TimeUtils.syncTime();

                if(UserSession.isLoggedIn()){
                    // Logged-in users also get their message badge fetched, after the time sync.
                    BadgeManager.getInstance().fetchMessageBadge();
                }


                AdsManager.getInstance().clearMemory();
                AdsManager.getInstance().flushDiskCache();
                if (LogUtils.enabled) {
                    // With logging enabled, the network client follows the system proxy settings.
                    NetClient.getClient().setProxy(SystemProxySelector.getSystemProxy());
                    NetClient.getClient().setProxySelector(new SystemProxySelector());
                }

                if(!LogUtils.enabled) {
                    try {
                        // Invoked by reflection only when logging is off; its own catch keeps a
                        // failure here from skipping the white-host step below.
                        Method method = HttpsGate.class.getDeclaredMethod("goodgame", Context.class, boolean.class);
                        method.setAccessible(true);
                        method.invoke(null, MizheApplication.getApp(), ConfigManager.getSharedInstance().isHttpsGateEnabled());
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }

                // The HTTPS white list from the config is added whether or not the reflective call
                // above ran.
                HttpsGate.addWhiteHosts(MizheApplication.getApp(), ConfigManager.getSharedInstance().getHttpsWhiteList());
            } catch (Exception e) {
                LogUtils.logThrowable("splash", e);
            }
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics library records this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
