/*
 * Handles the response to the first-page request for favourite brand shows. On success it replaces
 * the fragment's held shows with the response, decides whether more pages exist, lets the fragment
 * split shows by status and refreshes the activity menu. It then rewrites the stored brand
 * reminder list and passes the earliest begin time from before and after the save to the alarm
 * update. On failure it reports the error and shows a retry view; onComplete stops the
 * pull-to-refresh indicator.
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

final class BrandLoadCallback implements RequestListener {

    final CollectionMBBrandFragment fragment;

    BrandLoadCallback(CollectionMBBrandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object result) {
        // A response can arrive after the fragment has detached; returning early avoids using a
        // null activity below.
        if (fragment.getActivity() == null) {
            return;
        }
        CollectionMartShowList brandData = (CollectionMartShowList) result;
        fragment.dismissLoadingDialog();
        // Cleared in both branches because this is a full reload, not an append.
        fragment.adapter.clear();
        if (brandData.mFavorEvents == null || brandData.mFavorEvents.isEmpty()) {
            fragment.allShows.clear();
            fragment.hasMore = false;
            fragment.emptyView.showEmpty(R.mipmap.img_favorite_none, R.string.collection_mibei_empty, -1,
                    R.string.go_mizhe_martshow, fragment.emptyClickListener);
        } else {
            fragment.allShows.clear();
            fragment.allShows.addAll(brandData.mFavorEvents);
            // Compares the server total with the shows held: count 45 with 20 loaded gives true,
            // and count 20 with 20 loaded gives false.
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
        // Built from every held show, so an empty response stores an empty reminder list.
        List<CollectionEvent> list = new ArrayList<CollectionEvent>();
        for (MartShow brandShow : fragment.allShows) {
            CollectionEvent e = new CollectionEvent();
            e.brandId = brandShow.mBId;
            e.beginTime = brandShow.mBeginTime;
            list.add(e);
        }
        events.events = list;
        // The earliest time is read before and after the save so updateAlarm sees how the save
        // changed it; brand callbacks pass 2 and product callbacks pass 1.
        long oldTime = CollectionPrefs.getEarliestMibeiEventTime(fragment.getActivity());
        CollectionPrefs.saveMibeiEventJson(fragment.getActivity(), events.toJsonString());
        long newTime = CollectionPrefs.getEarliestMibeiEventTime(fragment.getActivity());
        CollectionAlarms.updateAlarm(fragment.getActivity(), oldTime, newTime, 2);
    }

    @Override
    public final void onComplete() {
        fragment.pullListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
            ToastUtils.showToast(R.string.get_collection_failed);
            // The retry listener keeps this callback so that it can reach the fragment.
            fragment.emptyView.showError(new BrandRetryClickListener(this));
        }
    }
}
