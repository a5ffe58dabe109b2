/*
 * Keeps ad lists for each AdsPosition in two caches: an in-memory MizheAds object with a
 * per-position expiry in mExpired, and file cache entries keyed by CACHE_KEY plus the position
 * name. loadAds returns filtered memory data while it is fresh. Otherwise it queues an
 * AdsFetchTask on a single-thread executor and returns backup lists taken from built-in JSON or
 * older file cache. fetchAds reads one position from its file cache or requests the ad document
 * from the server; saveAdsToFileCache, updateMemoryCache and notifyAll store the result and post
 * an AdsChangedEvent per position. Splash and top bar entries stay hidden until their image has
 * been cached.
 */
package com.valsaro.mizhe.manager;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.cache.FileCache;
import com.valsaro.mizhe.cache.FileUtils;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.event.CartChangedEvent;
import com.valsaro.mizhe.data.LoginEvent;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MizheAds;
import com.valsaro.mizhe.net.ApiError;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.user.UserInfoManager;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

public class MizheAdsManager {
    /**
     * Built-in JSON arrays, parsed by getBackupAds only when memory holds nothing usable for the
     * shortcut icon, promotion shortcut or mine-bottom positions.
     */
    private static final String BACK_UP_SHORTCUT_ICONS = "[{\"img\": \"http://s0.cdn.example/image/app/img_fanli.png\"," + "\"login\": 0," + "\"type\": 0," + "\"priority\": 0," + "\"desc\": \"淘宝返利\"," + "\"target\": \"http://ai.m.taobao.com?pid=YOUR_PID&unid=1\"," + "\"ver\": \"1.0.0\"," + "\"data\": \"淘宝返利\"," + "\"begin\": 1432483200," + "\"end\": 1471276800" + "}," + "{\"img\": \"http://s0.cdn.example/image/app/img_9.9.png\"," + "\"login\": 0," + "\"type\": 0," + "\"priority\": 0," + "\"desc\": \"9.9包邮\"," + "\"target\": \"10yuan\"," + "\"data\": \"9kuai9\"," + "\"ver\": \"3.2.0\"," + "\"begin\": 1432483200," + "\"end\": 1461081600" + "}," + "{\"img\": \"http://s0.cdn.example/image/app/img_mibi.png\"," + "\"login\": 0," + "\"type\": 1," + "\"priority\": 0," + "\"desc\": \"赚米币\"," + "\"target\": \"http://h5.m.shop.example/app/checkin-new.html?qq-pf-to=pcqq.c2c\"," + "\"ver\": \"4.2.0\"," + "\"data\": \"赚米币\"," + "\"begin\": 1432224000," + "\"end\": 1463500800" + "}," + "{\"img\": \"http://s0.cdn.example/image/app/img_hwgou.png\"," + "\"login\": 0," + "\"type\": 0," + "\"priority\": 0," + "\"desc\": \"海外购\"," + "\"target\": \"http://h5.m.shop.example/party/automation/e19e2aa210c9dced48d42c1f64c1ef3c.html\"," + "\n" + "\"ver\": \"1.0.0\"," + "\"data\": \"海外购\"," + "\"begin\": 1432051200," + "\"end\": 1461081600" + "}," + "{\"img\": \"http://s0.cdn.example/image/app/img_yugao.png\"," + "\"login\": 0," + "\"type\": 0," + "\"priority\": 0," + "\"desc\": \"下期预告\"," + "\"target\": \"yugao\"," + "\"data\": \"\"," + "\"ver\": \"1.0.0\"," + "\"begin\": 1432051200," + "\"end\": 1461081600" + "}]";
    private static final String BACK_UP_SHORTCUT_PROMOTIONS = "[{\"img\":\"http://simg.cdn.example/upload/201505/5d1173c387a77978d59bd09cbc1f53ae830433_318x318.jpg\"," + "\"login\":0," + "\"type\":0," + "\"show_left_time\":0," + "\"desc\":\"掌上秒杀\"," + "\"target\":\"http://h5.m.shop.example/app/rushing.html\"," + "\"data\":\"掌上秒杀\"" + "}," + "{\"img\":\"http://simg.cdn.example/upload/201505/3c63cb8be67c0a84d29456598f392508876504_318x132.jpg\"," + "\"login\":0," + "\"type\":0," + "\"desc\":\"捡便宜\"," + "\"target\":\"http://h5.m.shop.example/app/jpy.html\"," + "\"data\":\"捡便宜\"" + "}," + "{\"img\":\"http://simg.cdn.example/upload/201505/9a47779d5c5c1f2147d9d931e763deb2826381_157x182.jpg\"," + "\"login\":0," + "\"type\":0," + "\"desc\":\"夏季爆款\"," + "\"target\":\"http://h5.m.shop.example/party/automation/1c393fcae274248f41ba534e9186ffa1.html\"," + "\"data\":\"夏季爆款\"" + "}," + "{\"img\":\"http://simg.cdn.example/upload/201505/f244894e9b4b14eb33862afb03674389330355_157x182.jpg\"," + "\"login\":0," + "\"type\":0," + "\"desc\":\"爆款榜\"," + "\"target\":\"http://h5.m.shop.example/app/hot-top.html\"," + "\"ver\":\"1.0.0\"," + "\"data\":\"爆款榜\"" + "}]";
    private static final String BACK_UP_MINE_BOTTOM_ADS = "[{\"img\":\"http://simg.cdn.example/upload/201505/5d1173c387a77978d59bd09cbc1f53ae830433_318x318.jpg\"," + "\"login\":0," + "\"type\":0," + "\"target\":\"favor\"," + "\"data\":\"product\", \"title\":\"我的收藏\"},{\"img\":\"http://simg.cdn.example/upload/201505/3c63cb8be67c0a84d29456598f392508876504_318x132.jpg\"," + "\"login\":0," + "\"type\":0," + "\"target\":\"custom_service\"," + "\"data\":\"http://h5.shop.example/help/contact.html\", \"title\":\"联系客服\"}]";
    /**
     * File cache key prefix; the position's enum name is appended, so each position has its own
     * entry.
     */
    private static final String CACHE_KEY = "ads_manager_ads_type_";
    /**
     * Lazily created by getInstance.
     */
    private static MizheAdsManager mInstances;
    /**
     * Lifetime in seconds (600) for memory entries after a network fetch, and for file entries of
     * every position except Splash.
     */
    private final int CACHE_TIME_LIMITED = 10 * 60;
    /**
     * Splash file entries live 86399 seconds, one second short of a day.
     */
    private final int CACHE_TIME_FILE_LONG = 24 * 3600 - 1;
    private MizheApplication mApp;
    private ThreadPoolExecutor mExecutor;
    /**
     * Starts empty; updateMemoryCache replaces it whole for All or overwrites one field for a
     * single position, and getAds reads fields by reflection.
     */
    private MizheAds mMizheAds = new MizheAds();
    /**
     * 记录各广告位内存缓存的失效时间（秒）
     */
    private HashMap<AdsPosition, Long> mExpired = new HashMap<>();
    /**
     * Non-null while an image download runs; onFileCached clears it so cacheFile can start the
     * next one.
     */
    private CacheFileTask cacheFileTask;

    private MizheAdsManager() {
        mApp = MizheApplication.getApp();
        // One core and one max thread with an unbounded queue, so fetches run one at a time in the
        // order they were queued.
        mExecutor = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Registration is needed for the onEventMainThread handlers below, which EventBus delivers
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    public static MizheAdsManager getInstance() {
        if (mInstances == null) {
            mInstances = new MizheAdsManager();
        }
        return mInstances;
    }

    /**
     * A login changes the user tag used in the fetch URL, so every position is fetched again.
     */
    public void onEventMainThread(LoginEvent lg) {
        onStart();
    }

    public void onEventMainThread(CartChangedEvent lg) {
        onStart();
    }

    /**
     * 拉取全部广告位
     */
    public void onStart() {
        executeFetch(AdsPosition.All);
    }

    /**
     * 内存是否有效
     */
    final synchronized boolean validMemoryCache(AdsPosition position) {
        // Memory is fresh only while its stored expiry (seconds) is later than now; e.g. stored
        // 1000 and now 1000 counts as expired.
        if (mExpired == null) {
            return false;
        }

        if ((mExpired.get(position) == null) || (mExpired.get(position) <= System.currentTimeMillis() / 1000)) {
            return false;
        }
        return true;
    }

    private void executeFetch(AdsPosition position) {
        // executeOnExecutor exists only from Honeycomb on; older devices fall back to AsyncTask's
        // default execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new AdsFetchTask(this).executeOnExecutor(mExecutor, position);
        } else {
            new AdsFetchTask(this).execute(position);
        }
    }

    /**
     * Gson needs a subclass to keep the generic List<AdsMap> type past erasure; each backup
     * constant has its own token.
     */
    private class ShortcutIconsTypeToken extends TypeToken<List<AdsMap>> {
    }

    private class PromotionShortcutsTypeToken extends TypeToken<List<AdsMap>> {
    }

    private class MineBottomAdsTypeToken extends TypeToken<List<AdsMap>> {
    }

    /**
     * 备份广告
     */
    @SuppressWarnings("unchecked")
    private List<AdsMap> getBackupAds(AdsPosition position, String value) {
        // Stays null for any position not handled below, so loadAds then returns null.
        List<AdsMap> temp = null;
        if (AdsPosition.ShortCutIcon == position) {
            temp = MizheApplication.getGson().fromJson(BACK_UP_SHORTCUT_ICONS, new ShortcutIconsTypeToken().getType());
        } else if (AdsPosition.MineBottomAds==position){
            temp = MizheApplication.getGson().fromJson(BACK_UP_MINE_BOTTOM_ADS, new MineBottomAdsTypeToken().getType());
		} else if (AdsPosition.PromotionShortcuts == position) {
            // Promotion shortcuts prefer the last file copy even if it has expired, and use the
            // built-in JSON only when that copy is missing or empty.
            temp = getLastCachedAds(AdsPosition.PromotionShortcuts,value);
            if (temp == null || temp.isEmpty()) {
                try {
                    temp = MizheApplication.getGson().fromJson(BACK_UP_SHORTCUT_PROMOTIONS, new PromotionShortcutsTypeToken().getType());
                } catch (Exception e) {
                    MizheLog.e("AdsManager" ,"json erro");
                    temp = null;
                }
            }
        } else if (AdsPosition.Splash == position) {
            try {
                String json = FileCache.getString(MizheApplication.getApp(), CACHE_KEY + position,false);
                // Splash has no built-in list, so only an unexpired file entry is used; a parse
                // failure is swallowed and null is returned.
                if (!TextUtils.isEmpty(json) && FileCache.getExpiredTime(MizheApplication.getApp(), CACHE_KEY + position) > System.currentTimeMillis() / 1000) {
                    MizheAds mizheAds = MizheApplication.getGson().fromJson(json, MizheAds.class);
                    temp = mizheAds.Splash;
                    return temp;
                }
            } catch (Exception e) {
            }
        }
        return temp;
    }

    /**
     * 从内存获取广告
     */
    private List<AdsMap> getAds(AdsPosition position, String value) {
        // Looks up the MizheAds public field named exactly like the enum constant; a position
        // without such a field yields null.
        try {
            Field field = MizheAds.class.getField(position.toString());
            List<AdsMap> temp = (List<AdsMap>) field.get(mMizheAds);
            return filterAds(temp, position);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only splash ads whose image is already cached are kept; the rest start a download, so a new
     * splash ad appears on a later load.
     */
    private List<AdsMap> filterSplashAds(List<AdsMap> temp) {
        List<AdsMap> results = new ArrayList<>(temp.size());
        for (AdsMap adsMap : temp) {
            if (MizheApplication.hasImageCache(adsMap.get("img"))) {
                results.add(adsMap);
            } else {
                MizheApplication.getApp().cacheImage(adsMap.get("img"));
            }
        }
        return results;
    }

    private List<AdsMap> filterPopupAds(List<AdsMap> temp) {
        if (temp != null && !temp.isEmpty()) {
            //beibei类型的广告，如果安装过贝贝，不展示
            if (temp.get(0).getInt("minebex") == 1 && Utils.isMineBexAppExist(mApp)) {
                temp = new ArrayList<>();
            } else {
                long lastShowTime = PreferenceUtils.getLong(MizheApplication.getApp(), "popup_ads_show_time", 0l);
                long currentTime = System.currentTimeMillis() / 1000;
                boolean isSameDay = TimeUtils.isSameDay(lastShowTime, currentTime);

                String lastAdsTargetImg = PreferenceUtils.getString(MizheApplication.getApp(), "popup_ads_show");
                String adsShowCountStr = PreferenceUtils.getString(MizheApplication.getApp(), "popup_ads_show_count");
                int adsShowCount = 0;
                // Takes the count only when the stored prefix equals the current first image;
                // otherwise the count starts at 0.
                if (!TextUtils.isEmpty(adsShowCountStr) && TextUtils.equals(temp.get(0).get("img"), adsShowCountStr.substring(0, adsShowCountStr.length() - 1))) {
                    adsShowCount = Integer.valueOf("" + adsShowCountStr.charAt(adsShowCountStr.length() - 1));
                }
                //不是同一天、不是同一条广告，并且显示次数<=3时才展示
                if (!isSameDay && !TextUtils.equals(lastAdsTargetImg, temp.get(0).get("img")) && adsShowCount <= 3) {
                    PreferenceUtils.setString(MizheApplication.getApp(), "popup_ads_show_count", temp.get(0).get("img") + (++adsShowCount));
                    PreferenceUtils.setLong(MizheApplication.getApp(), "popup_ads_show_time", System.currentTimeMillis() / 1000);
                } else {
                    temp = new ArrayList<>();
                }
            }
        } else {
            temp = new ArrayList<>();
        }
        return temp;
    }

    /**
     * A top bar ad is kept only when its file exists and the preference flag written by
     * onFileCached is true; otherwise the flag is reset and a download is requested, so the ad
     * shows after a later successful download.
     */
    private List<AdsMap> filterTopbarAds(List<AdsMap> temp) {
        List<AdsMap> results = new ArrayList<>(temp.size());
        for (AdsMap adsMap : temp) {
            if (hasCacheFile(adsMap.get("img")) && PreferenceUtils.getBoolean(mApp, adsMap.get("img"))) {
                results.add(adsMap);
            } else {
                PreferenceUtils.setBoolean(mApp, adsMap.get("img"), false);
                cacheFile(adsMap.get("img"));
            }
        }
        return results;
    }

    /**
     * 缓存图片
     * @param cacheURL 图片路径
     */
    public void cacheFile(String cacheURL) {
        // Only one download runs at a time; a URL passed while a task is in flight is not queued,
        // and later passes of filterTopbarAds or topbarCache ask for it again.
        if (cacheFileTask == null) {
            cacheFileTask = new CacheFileTask(this);
            cacheFileTask.execute(cacheURL);
        }
    }

    /**
     * 图片缓存结束：记下结果，下一张图片可以开始缓存
     */
    final void onFileCached(String cacheURL, boolean cached) {
        // The flag is keyed by the image URL, which is the key filterTopbarAds checks.
        PreferenceUtils.setBoolean(mApp, cacheURL, cached);
        cacheFileTask = null;
    }

    public boolean hasCacheFile(String cacheURL) {
        // The cached file is named from the URL and looked up in Consts.CACHE_FILE_DIR.
        String fileName = FileUtils.getFileName(cacheURL);
        return FileUtils.fileExists(Consts.CACHE_FILE_DIR, fileName);
    }


    /**
     * Null passes through as null.
     */
    private List<AdsMap> filterAds(List<AdsMap> temp, AdsPosition position) {
        // Shortcut icons and promotion shortcuts are returned unchanged, including entries that
        // are not available.
        if (temp != null && AdsPosition.ShortCutIcon != position && AdsPosition.PromotionShortcuts != position) {
            if (AdsPosition.Splash == position) {
                temp = filterSplashAds(temp);
            }

            if(AdsPosition.PopupAds == position){
                temp = filterPopupAds(temp);
            }

            if (AdsPosition.TopBarAds == position) {
                temp = filterTopbarAds(temp);
            }
            // After any position-specific filter, only entries whose isAvailable() is true are
            // kept.
            List<AdsMap> results = new ArrayList<>(temp.size());
            for (AdsMap adsMap : temp) {
                if (adsMap.isAvailable()) {
                    results.add(adsMap);
                }
            }
            return results;
        }
        return temp;
    }

    @SuppressWarnings("unchecked")
    private List<AdsMap> getLastCachedAds(AdsPosition position, String value) {
        // Reads the file entry even when it has expired, then pulls the position's field out of
        // the parsed MizheAds; any failure returns null.
        String json = FileCache.getStringIgnoreExpired(MizheApplication.getApp(), CACHE_KEY + position);
        if (!TextUtils.isEmpty(json)) {
            try {
                MizheAds mizheAd = MizheApplication.getGson().fromJson(json, MizheAds.class);
                Field field = MizheAds.class.getField(position.toString());
                List<AdsMap> temp = (List<AdsMap>) field.get(mizheAd);
                return temp;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取服务器广告数据
     */
    final MizheAds fetchAds(AdsPosition position, AdsFetchResult result) {
        MizheAds ads = null;
        // Tag chosen for the URL: the user's tag when logged in with user info, Integer.MAX_VALUE
        // - 1 when the "pre_key_has_logined" flag is 0 (this overrides the user tag), else
        // Integer.MAX_VALUE.
        int tag = Integer.MAX_VALUE;
        try {
            if (MizheApplication.getApp().isLogin() && UserInfoManager.getInstance().getUserInfo() != null) {
                tag = UserInfoManager.getInstance().getUserInfo().mUserTag;
            }
            if (PreferenceUtils.getInt(mApp, "pre_key_has_logined",0)==0){
                tag = Integer.MAX_VALUE-1;
            }
        } catch (Exception ex) {
            MobclickAgent.reportError(MizheApplication.getApp(), ex.toString());
        }
        try {

            //单个广告位优先使用文件缓存
            if (AdsPosition.All != position) {
                // A stored entry is returned with its own expiry, and result.mStateChanged is left
                // untouched, so only the network path marks new data.
                String json = FileCache.getString(MizheApplication.getApp(), CACHE_KEY + position,false);
                if (!TextUtils.isEmpty(json)) {
                    result.mExpiredTime = FileCache.getExpiredTime(MizheApplication.getApp(), CACHE_KEY + position);
                    ads = MizheApplication.getGson().fromJson(json, MizheAds.class);
                    return ads;
                }
            }

            // The URL combines tag, market, the position's ordinal and the app version, so
            // reordering the enum changes the requested resource.
            String url = String.format("https://m.shop.example/resource/ads-android-%d-%s-%d-%s.html", tag, Utils.getMarket(), position.ordinal(), Utils.getAppVersion(MizheApplication.getApp()));
            String json = MizheApplication.getApp().getHttpClient().get(url,null,false);
            // Fresh server data is valid for CACHE_TIME_LIMITED seconds from now.
            result.mExpiredTime = System.currentTimeMillis() / 1000 + CACHE_TIME_LIMITED;

            result.mStateChanged = true;//从服务器获取到了新数据

            ads = MizheApplication.getGson().fromJson(json, MizheAds.class);
        } catch (ApiError error) {
            error.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {//解析异常
            // Must stay before the JsonParseException catch because it is a subclass; bad JSON
            // also drops this position's file entry. Every failure path returns null.
            FileCache.delete(MizheApplication.getApp(), CACHE_KEY + position);//清除缓存文件
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            MobclickAgent.reportError(MizheApplication.getApp(), e.toString());
        }
        return ads;
    }

    /**
     * 缓存广告数据到文件，按广告位类型分别缓存
     */
    final void saveAdsToFileCache(AdsPosition position, MizheAds ads) {
        // For All, the whole MizheAds is saved once under each single-position key, so later reads
        // pick their field from it.
        if (AdsPosition.All == position) {
            for (AdsPosition p : AdsPosition.values()) {
                if (AdsPosition.All == p) {
                    continue;
                }
                saveAdsToFileCache(p, ads);
            }
        } else {
            // Expiry in seconds: 600 for most positions, 86399 for Splash.
            long expired=CACHE_TIME_LIMITED;
            if (AdsPosition.Splash==position){
                expired=CACHE_TIME_FILE_LONG;
            }
            FileCache.set(MizheApplication.getApp(), CACHE_KEY + position, MizheApplication.getGson().toJson(ads), expired);
        }
    }

    /**
     * 更新内存数据
     */
    final void updateMemoryCache(AdsPosition position, MizheAds ads, long t) {
        // A failed fetch leaves both memory and expiry times unchanged.
        if (ads == null) {
            return;
        }
        if (AdsPosition.All == position) {
            // For All, the whole object is replaced, every single position gets expiry t (seconds,
            // compared in validMemoryCache), and splash and top bar images start downloading.
            mMizheAds = ads;
            for (AdsPosition p : AdsPosition.values()) {
                if (AdsPosition.All == p) {
                    continue;
                }
                mExpired.put(p, t);
            }

            splashCache(ads.Splash);
            topbarCache(ads.TopBarAds);
        } else {
            try {
                // Copies just this position's field from the fetched object into mMizheAds,
                // leaving other positions and their expiry alone.
                Field field = MizheAds.class.getDeclaredField(position.toString());
                Object value = field.get(ads);
                field = MizheAds.class.getDeclaredField(position.toString());
                field.set(mMizheAds, value);
                mExpired.put(position, t);

                if (AdsPosition.Splash == position) {
                    splashCache(ads.Splash);
                }

                if (AdsPosition.TopBarAds == position) {
                    topbarCache(ads.TopBarAds);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知UI广告位已改变
     */
    final void notifyAll(AdsPosition position, boolean updated) {
        // An overload of Object.notifyAll(), not the monitor method; a single position posts one
        // AdsChangedEvent, and All posts one per position except All.
        if (position != AdsPosition.All) {
            AdsChangedEvent event = new AdsChangedEvent();
            event.updated = updated;
            event.position = position;
            EventBus.getDefault().post(event);
        } else {
            for (AdsPosition ads : AdsPosition.values()) {
                if (AdsPosition.All == ads) {
                    continue;
                }
                notifyAll(ads, updated);
            }
        }

    }

    public List<AdsMap> loadAds(AdsPosition position) {
        return loadAds(position, null);
    }

    /**
     * The tag argument is passed on but not used by getAds or getBackupAds.
     */
    public List<AdsMap> loadAds(AdsPosition position, String tag) {
        List<AdsMap> data = null;
        // A stale or missing entry queues a fetch that runs in the background, so this call still
        // returns the backup list; later calls see the refreshed memory.
        if (validMemoryCache(position)) {
            data = getAds(position, tag);
        } else {
            executeFetch(position);
        }
        // An empty filtered list also falls back, e.g. splash ads whose images are still
        // downloading.
        if (data == null || data.isEmpty()) {
            return getBackupAds(position, tag);
        }
        return data;
    }

    public void splashCache(List<AdsMap> mAdsList) {
        //缓存首页开屏的图片
        if (mAdsList != null && !mAdsList.isEmpty()) {
            // Entries with an empty image URL are skipped; images already in the image cache are
            // not downloaded again.
            for (AdsMap adsMap : mAdsList) {
                if (!TextUtils.isEmpty(adsMap.get("img")) && !MizheApplication.hasImageCache(adsMap.get("img"))) {
                    mApp.cacheImage(adsMap.get("img"));
                }
            }
        }
    }

    /**
     * 缓存topbar的图片
     */
    public void topbarCache(List<AdsMap> mAdsList) {
        // Asks cacheFile for each top bar image with no cached file; since only one download runs
        // at a time, further images wait for later calls.
        if (mAdsList != null && !mAdsList.isEmpty()) {
            for (AdsMap adsMap : mAdsList) {
                if (!TextUtils.isEmpty(adsMap.get("img")) && !hasCacheFile(adsMap.get("img"))) {
                    cacheFile(adsMap.get("img"));
                }
            }
        }
    }
}
