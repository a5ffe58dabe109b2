/*
 * Runs fetchAds in the background and, on the main thread, delivers the downloaded data to the
 * requests waiting in pendingRequests. It removes each request it serves, so later FetchTasks can
 * start a new refresh.
 */
package com.valsaro.mizhe.base.ads;

import android.os.AsyncTask;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ObjectUtils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
     * Ads刷新任务
     */
    final class RefreshTask extends AsyncTask<Object, Void, Object> {
        final AdsManager manager; // 宿主
        final AdsRequest request; // 加载设置

        RefreshTask(AdsManager manager, AdsRequest request) {
            this.manager = manager;
            this.request = request;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return manager.fetchAds(request);
        }

        @Override
        protected final void onPostExecute(Object data) {
            super.onPostExecute(data);

            // Untyped data serves only the first pending request with the same id.
            if (!request.isTyped()) {
                Iterator<AdsRequest> iter = manager.pendingRequests.iterator();
                AdsRequest pr = null;
                while (iter.hasNext()) {
                    pr = iter.next();
                    if (pr.adsId != request.adsId) {
                        continue;
                    } else {
                        break;
                    }
                }

                // The id check is needed because, when nothing matched, pr is the last element
                // scanned.
                if (pr != null && pr.adsId == request.adsId) {
                    if (data != null && data instanceof List && !ObjectUtils.isEmpty2(data)) {
                        EventBus.getDefault().post(new AdsEvent(pr.adsId, (List<AdsMap>) data, pr.mapKey));
                    }
                    // 移除请求
                    iter.remove();
                }

                return;
            }

            // Typed data serves every pending request with this id, as the whole map or the slice
            // under each mapKey. All of them are removed even when data is null or empty.
            Iterator<AdsRequest> iter = manager.pendingRequests.iterator();
            while (iter.hasNext()) {
                AdsRequest pr = iter.next();
                if (pr.adsId == request.adsId) {
                    if (data != null && (data instanceof Map) && !ObjectUtils.isEmpty2(data)) {
                        if (pr.isMap()) {
                            EventBus.getDefault().post(new AdsEvent(pr.adsId, (Map<String, List<AdsMap>>) data));
                        } else {
                            EventBus.getDefault().post(new AdsEvent(pr.adsId, ((Map<String, List<AdsMap>>) data).get(pr.mapKey), pr.mapKey));
                        }
                    }
                    // 移除请求
                    iter.remove();
                }
            }
        }
    }
