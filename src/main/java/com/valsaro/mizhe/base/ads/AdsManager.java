/*
 * Loads ad configurations and caches them in two layers, memory and an encrypted disk cache. The
 * manager is a singleton whose fetchTimes, memoryCache and pendingRequests are read and changed
 * directly by FetchTask and RefreshTask. fetchAds downloads an ad config for an id and keeps only
 * the first non-timestamp field. It parses that field into a list or a map, then stores it in
 * memory, stamps its fetch time in both memory and shared preferences, and writes it to disk.
 * FetchTask later reads the timestamp to decide whether the cache is still fresh.
 */
package com.valsaro.mizhe.base.ads;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Log;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.cache.DiskCache;
import com.valsaro.mizhe.model.net.request.StringRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载广告接口的管理器
 *
 */
public class AdsManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AdsManager instance;
    private DiskCache diskCache; // 持久缓存, 双缓存加载策略的重要组成部分

    // 广告缓存的刷新时间，<adId, long>
    SparseArrayCompat<Long> fetchTimes = new SparseArrayCompat<>();

    // 内存缓存, <adId, List<AdMap> | Map<String, List<AdMap>>>
    SparseArrayCompat<Object> memoryCache = new SparseArrayCompat<>();

    // 未完成的刷新请求
    List<AdsRequest> pendingRequests = new ArrayList<>();

    /**
     * 单例方法
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * 构造函数, 初始化持久缓存
     */
    private AdsManager() {
        // The disk cache lives in its own subfolder of the app cache dir; mkdirs creates it on
        // first run.
        File file = new File(MizheApplication.getApp().getCacheDir().getAbsolutePath()
                + File.separator + "ads_disk_lru_cache");
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            diskCache = DiskCache.open(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载数据的结果结构
     */
    final static class LoadResult {
        /**
         * Defaults to true, so any result no branch updates still triggers a network refresh.
         */
        public boolean needsRefresh = true; // 是否需要刷新
        public Object value; // 加载结果
    }

    void cacheInMemory(AdsRequest req, Object target) {
        // Null results are never stored, so a null from memoryCache.get always means the id is not
        // cached.
        if (target != null) {
            memoryCache.put(req.adsId, target);
        }
    }

    // 从持久缓存中读取数据, 需要在合适的时机 flush 数据
    String readDiskCache(int adsId) {
        try {
            // Entries are keyed by the decimal text of adsId, the same key fetchAds writes with.
            DiskCache.Snapshot snapshot = diskCache.get(String.valueOf(adsId));
            // 首先判断持久缓存中是否已经存在指定数据
            if (snapshot == null) {
                return null;
            }

            // Each entry is one serialized String of encrypted JSON; it is decrypted before
            // return, and an empty string falls through to null.
            ObjectInputStream ois = new ObjectInputStream(snapshot.getInputStream());
            String value = (String) ois.readObject();
            Log.d("AdsManager", value);
            ois.close();
            if (!TextUtils.isEmpty(value)) {
                value = SecurityUtils.decrypt(value);
                return value;
            }
            snapshot.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    Object fetchAds(AdsRequest request) {
        // A null or empty response, including a failed request, returns null and leaves every
        // cache unchanged.
        String dataString = requestAds(request.adsId);
        String realData = null;
        boolean valid = false;
        if (TextUtils.isEmpty(dataString)) {
            valid = true;
        }

        // 请求到的数据非法
        if (valid == true) {
            return null;
        }

        // 解析最新广告配置
        JSONObject source = null;
        try {
            source = new JSONObject(dataString);
            long latestConfigTime = 0;
            // Uses the first key the iterator yields other than latest_config_time. For
            // {"latest_config_time":5,"list":[...]} realData becomes the text of the "list" value.
            for (Iterator<String> it = source.keys(); it.hasNext(); ) {
                String key = String.valueOf((it.next()));
                if (TextUtils.equals("latest_config_time", key)) {
                    continue;
                }
                // 取第一个非时间字段作为广告数据
                realData = source.optString(key);
                break;
            }
            latestConfigTime = source.optLong("latest_config_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(realData)) {
            valid = true;
        }

        // 请求到的数据非法
        if (valid == true) {
            return null;
        }

        Object value = parseAds(request, realData);
        // skipCache results reach the caller but are never cached or time-stamped.
        if (request.skipCache || value == null) {
            return value;
        }

        // 广告解析正常
        cacheInMemory(request, value);
        String valueJson = realData;
        if (!TextUtils.isEmpty(valueJson)) {
            // 记录广告缓存时间
            long time = System.currentTimeMillis();
            fetchTimes.put(request.adsId, time);
            MizheApplication.getApp().getSharedPreferences("com.valsaro.mizhe.data.expired", Context.MODE_PRIVATE).
                    edit().putLong(String.valueOf(request.adsId), time).apply();
            try {
                // Disk writes are encrypted and flushed right after the commit; any failure is
                // only printed, and the in-memory copy stays.
                valueJson = SecurityUtils.encrypt(valueJson);
                Log.d("AdsManager", valueJson);
                // 写入持久缓存
                DiskCache.Editor editor = diskCache.edit(String.valueOf(request.adsId));
                ObjectOutputStream oos = new ObjectOutputStream(editor.newOutputStream());
                oos.writeObject(valueJson);
                oos.close();
                editor.commit();
                diskCache.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    Object parseAds(AdsRequest request, String valueJson) {
        Object value = null;
        try {
            // Untyped requests parse as a plain list. Typed ones (map flag or mapKey set) parse as
            // a map from subtype key to list. A parse failure yields null.
            if (!request.isTyped()) {
                value = JsonUtils.parseAdsMapList(valueJson);
            } else {
                value = JsonUtils.fromJson2(valueJson, new AdsMapTypeToken(this).getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static String requestAds(int adsId){
        String string = null;
        // A logged-in user with user info sends their own tag. Someone who never logged in sends
        // Integer.MAX_VALUE - 1 (2147483646). A logged-out returning user sends Integer.MAX_VALUE.
        int hasLogined = PreferenceUtils.getInt2(MizheApplication.getApp(), "pre_key_has_logined", 0);
        int userTag = Integer.MAX_VALUE;
        if (UserSession.isLoggedIn() && UserInfoManager.getInstance().getUserInfo() != null) {
            userTag = UserInfoManager.getInstance().getUserInfo().mUserTag;
        } else if (hasLogined == 0) {
            userTag = Integer.MAX_VALUE - 1;
        }

        try {
            String url = String.format("https://m.shop.example/resource/ads-android-%d-%s-%d-%s.html",
                    userTag, MizheUtils.getChannel(), adsId, ChannelUtils.getVersionName(MizheApplication.getApp()));

            // When a preview time is stored, it is appended as a query parameter, using ? or &
            // depending on whether the URL already has a query.
            if (PreferenceUtils.getLong2(MizheApplication.getApp(), "ads_preview_time", 0) > 0) {
                url += (url.contains("?") ? ("&preview=" + PreferenceUtils.getLong2(MizheApplication.getApp(),
                        "ads_preview_time", 0)) : ("?preview=" + PreferenceUtils.getLong2(MizheApplication.getApp(),
                        "ads_preview_time", 0)));
            }
            // Any exception is swallowed and null is returned, which fetchAds treats as invalid
            // data.
            string = new StringRequest(url).execute();
        } catch (Exception e) {
            // 请求失败时返回 null
        }
        return string;
    }

    /**
     * 清除内存缓存
     */
    public final void clearMemory() {
        // fetchTimes is kept, so a fetch within ten minutes then reloads the entry from disk
        // rather than the network.
        memoryCache.clear();
    }

    /**
     * 数据写入持久缓存
     */
    public final void flushDiskCache() {
        try {
            // This closes the disk cache instance; exceptions are only printed.
            diskCache.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
