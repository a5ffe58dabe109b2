/*
 * Handles the response to a next-page request for brand shows. It appends to the fragment's held
 * shows instead of replacing them, advances the page counter, recomputes hasMore, re-splits by
 * status and rewrites the stored reminder list from every held show before updating the alarm. A
 * failure shows a toast and marks the list's load-more as failed rather than switching to the
 * error view.
 */
package com.valsaro.mizhe.module.collection;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CollectionEvent;
import com.valsaro.mizhe.model.CollectionEvents;
import com.valsaro.mizhe.model.CollectionMartShowList;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.collection.utils.CollectionAlarms;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;

import java.util.ArrayList;
import java.util.List;

final class BrandLoadMoreCallback implements RequestListener {

    final CollectionMBBrandFragment fragment;

    BrandLoadMoreCallback(CollectionMBBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        CollectionMartShowList brandData = (CollectionMartShowList) result;
        // Advanced on every success, even when the page comes back empty.
        fragment.page++;
        if (brandData.mFavorEvents == null || brandData.mFavorEvents.isEmpty()) {
            // An empty page ends paging and leaves the held shows unchanged.
            fragment.hasMore = false;
        } else {
            fragment.allShows.addAll(brandData.mFavorEvents);
            // Example: 20 appended to 20 held gives 40, below a count of 45, so hasMore stays
            // true; a later page of 5 reaches 45 and turns it off.
            if (brandData.count > fragment.allShows.size()) {
                fragment.hasMore = true;
            } else {
                fragment.hasMore = false;
            }
        }
        fragment.adapter.updateImageHeight(brandData.mImgHeight, brandData.mImgWidth);
        fragment.splitShowsByStatus(fragment.allShows);
        ((CollectionMiBeiActivity) fragment.getActivity()).invalidateOptionsMenu();
        // 提醒服务逻辑
        CollectionEvents events = new CollectionEvents();
        List<CollectionEvent> list = new ArrayList<CollectionEvent>();
        for (MartShow brandShow : fragment.allShows) {
            CollectionEvent e = new CollectionEvent();
            e.brandId = brandShow.mBId;
            e.beginTime = brandShow.mBeginTime;
            list.add(e);
        }
        events.events = list;
        // Same before-and-after read as the first-page load, so updateAlarm sees how this save
        // moved the earliest brand event.
        long oldTime = CollectionPrefs.getEarliestMibeiEventTime(fragment.getActivity());
        CollectionPrefs.saveMibeiEventJson(fragment.getActivity(), events.toJsonString());
        long newTime = CollectionPrefs.getEarliestMibeiEventTime(fragment.getActivity());
        CollectionAlarms.updateAlarm(fragment.getActivity(), oldTime, newTime, 2);
    }

    @Override
    public final void onComplete() {
        // Stops the load-more indicator; onError also marks it as failed.
        fragment.pullListView.onLoadMoreCompleted();
    }

    @Override
    public final void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
            ToastUtils.showToast(R.string.get_collection_failed);
            fragment.pullListView.onLoadMoreFailed();
        }
    }
}
