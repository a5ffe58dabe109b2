/*
 * Serves an ad request from cache on a background thread, then publishes and schedules a refresh
 * on the main thread. doInBackground fills a LoadResult from memory, disk or the request's default
 * JSON. onPostExecute posts any found value as an AdsEvent and, when a refresh is needed, records
 * the request in the shared pendingRequests list. It starts a RefreshTask only when no matching
 * refresh is already running.
 */
package com.valsaro.mizhe.base.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
     * Ads加载任务
     */
    final class FetchTask extends AsyncTask {
        final AdsManager manager; // 宿主
        final AdsRequest request; // 加载配置

        FetchTask(AdsManager manager, AdsRequest request) {
            this.manager = manager;
            this.request = request;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            AdsManager.LoadResult result = new AdsManager.LoadResult();
            // 忽略缓存, 直接进入网络加载
            if (request.skipCache) {
                // With skipCache set, the result has no value and needsRefresh stays true, so no
                // cached data is posted.
                return result;
            }

            // 判断缓存是否过期
            boolean expired = false;
            if (manager.fetchTimes.get(request.adsId) != null) {  // 内存缓存中已有
                expired = System.currentTimeMillis() - manager.fetchTimes.get(request.adsId) > 600000L;
            } else {  // 内存缓存中没有
                // A missing preference defaults to twenty minutes ago, which is past the
                // ten-minute (600000 ms) limit, so an id never fetched counts as expired.
                long pref = MizheApplication.getApp().getSharedPreferences("com.valsaro.mizhe.data.expired", Context.MODE_PRIVATE).
                        getLong(String.valueOf(request.adsId), System.currentTimeMillis() - 1200000L);
                manager.fetchTimes.put(request.adsId, pref);
                expired = System.currentTimeMillis() - pref > 600000L;
            }

            Object value = null;
            // 缓存已经过期, 需要进入网络加载
            if (expired) {
                // When expired, even rawJson is skipped: nothing is posted and only the network
                // refresh runs.
                return result;
            }

            // 从内存中读取
            value = manager.memoryCache.get(request.adsId);
            if (value == null) {
                // 从持久缓存中读取
                String valueJson = manager.readDiskCache(request.adsId);
                if (TextUtils.isEmpty(valueJson)) {
                    value = null;
                } else {
                    value = manager.parseAds(request, valueJson);
                }

                // 从持久缓存中读取的数据进入内存缓存
                if (value != null) {
                    // A hit from disk is promoted to memory, so later calls skip the decrypt and
                    // parse.
                    manager.cacheInMemory(request, value);
                }
            }

            // 从缓存中读取到有效数据
            if (value != null) {
                result.value = value;
                // Fresh cached data suppresses the refresh entirely.
                result.needsRefresh = false;
                return result;
            }

            // 从缓存中读取不到有效数据
            // 使用默认数据
            if (!TextUtils.isEmpty(request.rawJson)) {
                // The default JSON is shown but needsRefresh stays true, so real data still gets
                // fetched.
                value = manager.parseAds(request, request.rawJson);
                if (value != null) {
                    result.value = value;
                    result.needsRefresh = true;
                }
            }

            // 进入网络加载
            return result;
        }

        @Override
        protected final void onPostExecute(Object object) {
            AdsManager.LoadResult result = (AdsManager.LoadResult) object;
            super.onPostExecute(result);

            // 发布缓存
            if (result.value != null && !ObjectUtils.isEmpty2(result.value)) {
                if (result.value instanceof Map) {
                    if (request.isMap()) {
                        EventBus.getDefault().post(new AdsEvent(request.adsId, (Map<String, List<AdsMap>>) result.value));
                    } else {
                        EventBus.getDefault().post(new AdsEvent(request.adsId, ((Map<String, List<AdsMap>>) result.value).get(request.mapKey), request.mapKey));
                    }
                } else if (result.value instanceof List) {
                    EventBus.getDefault().post(new AdsEvent(request.adsId, (List<AdsMap>) result.value, request.mapKey));
                }
            }

            // 刷新缓存
            if (result.needsRefresh) {
                boolean isHashMap = false; // 有同 id, 不同 mapKey
                boolean hasPending = false; // 存在正在进行的请求

                // 检查是否已存在未完成的刷新请求
                for (AdsRequest pr : manager.pendingRequests) {
                    if (pr.adsId == request.adsId) {
                        if (request.isMap() && pr.isMap()) {
                            hasPending = true;
                            break;
                        } else {
                            if (!TextUtils.equals(pr.mapKey, request.mapKey)) {
                                isHashMap = true;
                                continue;
                            } else {
                                hasPending = true;
                                break;
                            }
                        }
                    }
                }

                // Example: pending holds id 5 with key "a", and a new request has id 5 with key
                // "b". The new request is queued without a task, and RefreshTask for "a" later
                // posts the "b" slice from the same map.
                if (isHashMap && !hasPending) {
                    // 同 id 的刷新请求正在进行, 只需等待其结果
                    manager.pendingRequests.add(request);
                } else if (!hasPending) {
                    // 没有未完成的请求, 添加请求
                    manager.pendingRequests.add(request);
                    (new RefreshTask(manager, request)).executeOnExecutor(Executors
                            .newCachedThreadPool());
                }
            }
        }
    }
