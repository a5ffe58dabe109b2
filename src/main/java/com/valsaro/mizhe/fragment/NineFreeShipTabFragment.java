/*
 * Lists the deals of one free-shipping tab by filling in the hooks of BaseTuanFragment. onCreate
 * stores the tab's URL from its arguments, and generateRequset builds a
 * GetLimitBrandTuanListRequest for 20 items against that URL. Refresh-time handling is left empty,
 * and notifyAdapterUpdate starts a pull refresh when the list has never been refreshed or the last
 * refresh is over 30 minutes old. Exposure tracking and the adapter are reported to the analytics
 * layer.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.os.SystemClock;

import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.adapter.LimitBrandTuanAdapter;
import com.valsaro.mizhe.model.FreeShipTab;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AnalyticsPage
public class NineFreeShipTabFragment extends BaseTuanFragment {

    private FreeShipTab freeShipTab;

    public NineFreeShipTabFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab's URL comes in the "api_url" argument, the key NineFreeShipFragment gives each tab.
        freeShipTab = new FreeShipTab();
        // getArguments() returns null for a fragment created without arguments, so this line needs
        // the "api_url" bundle to have been set.
        freeShipTab.api_url = getArguments().getString("api_url");
    }

    @Override
    protected LimitBrandTuanAdapter generateAdapter() {
        mAdapter = new LimitBrandTuanAdapter(getActivity(), new ArrayList<>());
        // Date headers are turned off, matching the empty refreshTime and addRefreshTimeHeader
        // overrides below.
        mAdapter.setShowDateHeader(false);
        return mAdapter;
    }

    @Override
    protected GetLimitBrandTuanListRequest generateRequset() {
        // A null return signals that no new request is made while the previous one is unfinished,
        // so two loads never run at once.
        if (mGetTuanListRequest != null && !mGetTuanListRequest.isFinished) {
            return null;
        }
        mGetTuanListRequest = new GetLimitBrandTuanListRequest();
        // The sort comes from the base class's mSort, and each request asks for 20 items.
        mGetTuanListRequest.setSort(mSort).setPageSize(20).setBegin(0).setEnd(0).setFilterSellout(0);
        mGetTuanListRequest.setFreeshipUrl(freeShipTab.api_url);
        return mGetTuanListRequest;
    }

    @Override
    protected void refreshTime(LimitBrandTuanList data) {
    }

    @Override
    protected void addRefreshTimeHeader() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void notifyAdapterUpdate() {
        if (mAdapter != null) {
            // A value of -1 means no refresh has happened yet, and 30 * 60 * 1000 is 1,800,000 ms,
            // or 30 minutes. For example, last refresh at 1,000,000 and now 2,900,000 gives a gap
            // of 1,900,000, which exceeds the limit and so triggers a refresh.
            if (mLastRefreshTime == -1 || SystemClock.elapsedRealtime() - mLastRefreshTime > 30 * 60 * 1000) {
                mListView.setRefreshing();
            }
        }
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        List<PageLifecycleListener> extraListeners = new ArrayList<>();
        // A new tracker over mListView is created on every call, tagged with the exposure event
        // name and the "tuan" router.
        ListExposureTracker exposureAnalyzer = new ListExposureTracker(mListView);
        extraListeners.add(exposureAnalyzer);

        Map<String, String> extras = new HashMap<>();
        extras.put("e_name", "9.9包邮_曝光");
        extras.put("router", "tuan");
        exposureAnalyzer.setExtraParams(extras);
        return extraListeners;
    }

    @Override
    public List<PageComponent> getPageComponents() {
        List<PageComponent> componentList = new ArrayList<>();
        componentList.add(mAdapter);
        return componentList;
    }
}
