/*
 * Supplies the settings an analytics library asks for through InitOptions: how a batch is sent and
 * its HTTP result read, which common properties go onto events, how events are encoded, which
 * events the filter picks out, where logs go and where error reports upload. parseStatus posts the
 * content string synchronously, and each getter builds a fresh list or encoder on every call. The
 * static pendingUid is the only shared state, read and reset by the property collector.
 */
package com.valsaro.mizhe.analytics;

import android.text.TextUtils;

import com.minebex.common.analyse.InitOptions;
import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.api.Encoder;
import com.minebex.common.analyse.api.EventFilter;
import com.minebex.common.analyse.api.PropertyCollector;
import com.google.gson.Gson;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.PageTracker;
import com.valsaro.minebex.netlibrary.NetClient;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.cache.ExternalStorageUtils;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.squareup.okhttp.Response;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnalyticsProvider implements InitOptions {

    public AnalyticsProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int parseStatus(String content) {
        int code = 0;
        try {
            NetRequest req = new NetRequest();
            // LogUtils.enabled picks between two endpoints, so a logging build posts to a
            // different URL than a non-logging one.
            if (LogUtils.enabled) {
                req.url("http://c.tracker.example/app_test.gif");
            } else {
                req.url("http://c.tracker.example/m4.gif");
            }
            req.addHeader("Content-Type", "application/x-www-form-urlencoded");
            req.type(NetRequest.RequestType.POST);
            byte[] data = content.getBytes("UTF-8");
            req.body(data);

            Response response = NetClient.executeSync(req);

            // isSuccessful covers 200 to 299, so a 204 returns 204 while a 404 leaves code at 0.
            if ((response != null) && (response.isSuccessful())) {
                code = response.code();
            }
            // The body is closed for failed replies too, which releases the connection; without it
            // each non-2xx response would hold one open.
            if (response != null) {
                response.body().close();
            }

        } catch (Exception e) {
        }

        return code;
    }

    @Override
    public List<PropertyCollector> getPropertyCollectors() {
        List<PropertyCollector> providers = new ArrayList<PropertyCollector>();

        PropertyCollector commonParamsProvider = new CommonParamsProvider();

        providers.add(commonParamsProvider);

        return providers;
    }

    @Override
    public Encoder getEncoder() {
        return new EventSerializer();
    }

    @Override
    public List<EventFilter> getEventFilters() {
        List<EventFilter> eventFilters = new ArrayList<EventFilter>();

        AnalyticsProvider.SessionEventFilter eventFilter = new AnalyticsProvider.SessionEventFilter();

        eventFilters.add(eventFilter);

        return eventFilters;
    }

    @Override
    public String getLogDir() {
        return getLogDirectory();
    }

    /**
     * Prefers a log subdirectory of the app storage dir, creating it when missing; if it neither
     * exists nor can be made, the storage dir itself is returned.
     */
    public static String getLogDirectory() {
        File ext = ExternalStorageUtils.getStorageDir(MizheApplication.getApp());

        File logDir = new File(ext, "log");
        if (logDir.exists() || logDir.mkdirs()) {
            return logDir.getAbsolutePath();
        }

        return ext.getAbsolutePath();
    }

    @Override
    public String getUploadUrl() {
        return ConfigManager.getSharedInstance().getErrorReportUrl();
    }

    // Used once as "uid" when no user is logged in, then cleared.
    public static int pendingUid = 0;

    static final class EventSerializer implements Encoder {

        private Gson gson = new Gson();

        EventSerializer() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String encode(Object obj) {
            return gson.toJson(obj);
        }

        /**
         * Only a channel exactly equal to android gets the event text back unchanged; any other
         * channel string sends it through MizheUtils.desEncrypt first.
         */
        @Override
        public String encode(String evt) {
            if (!AnalyticsConfig.getChannel(MizheApplication.getApp()).equals("android")) {
                return MizheUtils.desEncrypt(evt, "YOUR_KEY");
            }
            return evt;
        }
    }

    static final class SessionEventFilter implements EventFilter {

        SessionEventFilter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns true only for login and logout, logging each, login with its key-value data.
         * sys_stop is not accepted, but first drains PageTracker's pending pages; a failure there
         * is printed, not thrown, so the filter still returns false.
         */
        @Override
        public boolean accept(Event evt) {
            String eventType = evt.getEventType();
            if (TextUtils.equals(eventType, "login")) {
                MizheUtils.logAnalytics("login " + evt.getKv());
                return true;
            }

            if (TextUtils.equals(eventType, "logout")) {
                MizheUtils.logAnalytics("logout");
                return true;
            }

            if (TextUtils.equals(eventType, "sys_stop")) {
                try {
                    PageTracker.getInstance().drainPendingPages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return false;
        }
    }

    static final class CommonParamsProvider implements PropertyCollector {

        CommonParamsProvider() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void collect(Map<String, Object> params) {

            params.put("appnm", "shopapp");
            params.put("device_id", DeviceUtils.getDeviceUniqueId(MizheApplication.getApp()));
            params.put("channel", AnalyticsConfig.getChannel(MizheApplication.getApp()));
            params.put("version_name", ChannelUtils.getVersionName(MizheApplication.getApp()));

            MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

            // A logged-in user's uid takes precedence and leaves pendingUid as it is. With no
            // user, pendingUid 42 puts uid 42 on this call and no uid on the next; with pendingUid
            // 0 no uid key is added.
            if (userInfo != null) {
                params.put("uid", userInfo.uid);
            } else {
                if (pendingUid != 0) {
                    params.put("uid", pendingUid);
                    pendingUid = 0;
                }
            }
        }
    }
}
