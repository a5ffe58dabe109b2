/*
 * Shows the 29.9 free-shipping deal list on the paging base of LimitBrandTuanTodayFragment, with a
 * banner header and date headers. onCreateView wires pull-to-refresh and auto load-more as the
 * other list fragments do, starts loading the first page and the banners, and registers the
 * fragment with the default EventBus. buildRequest refuses to start a new load while one is still
 * in flight and returns null in that case, so callers must handle a null request.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.LimitBrandTuanAdapter;
import com.valsaro.mizhe.model.FreeShipTab;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;

import java.util.ArrayList;

/**
 * 限时购（29.9包邮）
 */
public class LimitBrandTuanLastFragment extends LimitBrandTuanTodayFragment {
    private FreeShipTab freeShipTab;
    private boolean freeShipMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_limit_today, container, false);
        pullToRefreshList = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshList.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        pullToRefreshList.setEmptyView(emptyView);
        emptyView.showLoading();

        // Inflated against listView without attaching it, then added as a header before
        // setAdapter, which older ListView versions require.
        bannerContainer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_listview, listView,false);
        listView.addHeaderView(bannerContainer);

        adapter = createAdapter();
        pullToRefreshList.setAdapter(adapter);
        initBackToTop();
        loadFirstPage();
        // tuanType is set after loadFirstPage has been called and before loadBanners runs.
        tuanType = 1;
        loadBanners();
        // Registers this fragment as a subscriber on the default EventBus.
        de.greenrobot.event.EventBus.getDefault().register(this);
        return mFragmentView;
    }

    @Override
    protected final void onListLoaded(LimitBrandTuanList list) {
    }

    @Override
    protected final LimitBrandTuanAdapter createAdapter() {
        adapter = new LimitBrandTuanAdapter(getActivity(), new ArrayList<>());
        // Date headers are turned on for this list's adapter only.
        adapter.setShowDateHeader(true);
        return adapter;
    }

    @Override
    protected final GetLimitBrandTuanListRequest buildRequest() {
        // 当前请求未结束时不再发起新请求
        if (listRequest != null && !listRequest.isFinished) {
            return null;
        } else {
            listRequest = new GetLimitBrandTuanListRequest();
            // Sorted by sort, 30 per page, with begin, end and the sold-out filter all set to 0.
            listRequest.setSort(sort).setPageSize(30).setBegin(0).setEnd(0).setFilterSellout(0);
            // In free-ship mode the list comes from the tab's api_url; otherwise the request is
            // limited by price.
            if (freeShipMode) {
                listRequest.setFreeshipUrl(freeShipTab.api_url);
            } else {
                listRequest.setLimitPrice(true);
            }
            return listRequest;
        }
    }
}
