package com.valsaro.mizhe.utils.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.UriHelper;
import com.umeng.analytics.MobclickAgent;

public final class AdsRouter {

    private static AdsRouter instance;

    public AdsRouter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static AdsRouter getInstance() {
        if (instance == null) {
            instance = new AdsRouter();
        }
        return instance;
    }

    /**
     * 广告跳转上下文
     */
    public static interface AdsCallback {

        /**
         * 广告跳转的触发事件，在广告点击之后，广告发生跳转之后被触发
         */
        public void onAdsJumped();

        /**
         * 当前版本低于广告跳转要求版本号，无法进行跳转
         */
        public void onUpdateRequired();

        /**
         * 需要登录才能跳转
         */
        public void onLoginRequired();
    }

    /**
     * 处理广告点击事件
     *
     * @param callback 如果为NULL，使用默认处理逻辑
     */
    public static boolean handleAdClick(Activity activity, AdsMap adsMap, AdsCallback callback) {
        // From here on callback is never null, so a caller passing null gets the default upgrade
        // and login dialogs.
        if (callback == null) {
            callback = new ActivityAdsCallback(activity);
        }

        // Any exception below is caught, logged as a kAdNoTarget event when the map exists, and
        // turned into a false return; a null adsMap also ends up there. Otherwise an empty or
        // missing target returns false, and every other path returns true, including blocked
        // jumps.
        try {
            if (!TextUtils.isEmpty(adsMap.get("target"))) {
                // An installed 2.9 against a required 2.10 compares 9 with 10, gives -1 and asks
                // for an upgrade; an empty ver skips the check.
                String verRequired = adsMap.get("ver");
                // 如果版本没到，提示用户升级
                if (!TextUtils.isEmpty(verRequired)
                        && compareVersion(ChannelUtils.getVersionName(MizheApplication.getApp()), verRequired) < 0) {
                    callback.onUpdateRequired();
                    return true;
                } else if (adsMap.getInt("login") == 1 && !UserSession.isLoggedIn()) {
                    // 需要登陆，但是用户未登陆
                    callback.onLoginRequired();
                    return true;
                } else {
                    String target = adsMap.get("target");
                    AdsMap compatibilityAdsMap = null;
                    if (!TextUtils.isEmpty(target)) {
                        Uri uri = Uri.parse(target);
                        String scheme = uri.getScheme();
                        // Only http(s) targets are searched for mizheapp_info or beibeiapp_info;
                        // when both are present the mizheapp_info value wins.
                        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                            String appInfo = null;
                            if (!TextUtils.isEmpty(Uri.parse(target).getQueryParameter("mizheapp_info"))) {
                                appInfo = Uri.parse(target).getQueryParameter("mizheapp_info");
                            } else if (!TextUtils.isEmpty(Uri.parse(target).getQueryParameter("beibeiapp_info"))) {
                                appInfo = Uri.parse(target).getQueryParameter("beibeiapp_info");
                            } else {
                                appInfo = null;
                            }

                            if (appInfo != null) {
                                compatibilityAdsMap = JsonUtils.fromJson3(appInfo,
                                        AdsMap.class);
                            }
                        }
                    }

                    // Fields from the embedded JSON overwrite same-named keys, target included;
                    // the version and login checks above have already run on the map as it was.
                    if (compatibilityAdsMap != null) {
                        adsMap.putAll(compatibilityAdsMap);
                    }

                    // 导出广告点击行为
                    int rid = adsMap.getInt("rid");
                    int sid = adsMap.getInt("sid");
                    String title = adsMap.get("title");
                    // The click is tracked only when rid and sid are both non-zero and there is a
                    // title.
                    if (rid != 0 && sid != 0 && !TextUtils.isEmpty(title)) {
                        AnalyseTracker
                                .getInstance()
                                .trackAdClick(
                                        new ParamsBuilder().put("target", adsMap.get("target"))
                                                .put("rid", rid).put("sid", sid)
                                                .put("title", title).getParams());
                    }
                    // 设置打开模式
                    adsMap.put("mizhe_ads", "true");
                    String uri = adsMap.get("target");
                    // Checking for "http" already covers https; the web address moves to url and
                    // the in-app webview page opens it.
                    if (uri.startsWith("http") || uri.startsWith("https")) {
                        // web优先拦截
                        adsMap.put("url", uri);
                        adsMap.put("target", "webview");
                    } else {
                        // Names listed in Consts.tabPositions become a tab selection on the main
                        // tabs page.
                        if (Consts.tabPositions.containsKey(uri)) {
                            adsMap.put("tab", uri);
                            adsMap.put("target", "maintabs");
                        } else if (TextUtils.equals(uri, "order_list")) {
                            // order_list stays only when desc is 1, 2 or 3; desc 0 or 5, for
                            // example, sends the user to trade_list instead.
                            if (adsMap.getInt("desc") > 0 && adsMap.getInt("desc") <= 3) {
                                // do nothing
                            } else {
                                adsMap.put("target", "trade_list");
                            }
                        }
                    }

                    // 跳转到广告页面
                    Intent intent = UriHelper.buildViewIntent(UriHelper.appendParams("mizhe://" + adsMap.get("target"),
                            adsMap));
                    ActivityNavigator.startActivityHold(activity, intent);
                    if (callback != null) {
                        callback.onAdsJumped();
                    }
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // The event text carries the target and the whole map so a failed routing can be
            // traced.
            if (adsMap != null) {
                MobclickAgent.onEvent(activity.getApplicationContext(), "kAdNoTarget",
                        String.format("onAdsClick, unknow ad jump target[%s], ad content[%s]", adsMap.get("target"), adsMap.toString()));
            }
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Missing parts count as zero: "1.2" against "1.2.0" gives 0, and "2.10" against "2.9" gives 1
     * because 10 > 9.
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = versionPart(a, i);
            int y = versionPart(b, i);
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only the leading digits of a part, so "3-beta" reads as 3 and "beta" as 0; a part
        // too large for int also reads as 0.
        String s = parts[i].trim().replaceAll("\\D.*", "");
        try {
            return s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Default callback: nothing happens after a jump, a version block shows the upgrade dialog,
     * and a login block shows an alert with the not-logged-in message.
     */
    public static class ActivityAdsCallback implements AdsCallback {
        protected Activity activity;

        public ActivityAdsCallback(Activity activity) {
            this.activity = activity;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onAdsJumped() {
        }

        @Override
        public void onUpdateRequired() {
            MizheUtils.showUpgradeDialog(activity);
        }

        @Override
        public void onLoginRequired() {
            MizheUtils.showAlertDialog(activity, activity.getString(R.string.unloginned_msg));
        }
    }
}
