/*
 * Paged list strategy for one tab. The base PageRecycleView calls loadPage for each page number,
 * then builds the adapter and a vertical layout manager, and createView hands the resulting
 * refresh view back to the fragment. Every request asks for a page size of 20, an empty sort, zero
 * begin and end, a zero filter flag and the fragment's apiUrl, so only the page number changes
 * between calls.
 */
package com.valsaro.mizhe.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.frame.viewstrategy.PageRecycleView;
import com.valsaro.mizhe.adapter.GroupBuyAdapter;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;

final class NineFreeShipTabStrategy extends PageRecycleView<Object, LimitBrandTuanList> {
    final NineFreeShipTabNewFragment tabFragment;

    NineFreeShipTabStrategy(NineFreeShipTabNewFragment nineFreeShipTabNewFragment) {
        tabFragment = nineFreeShipTabNewFragment;
    }

    @Override
    protected final Request2<LimitBrandTuanList> loadPage(int page) {
        GetLimitBrandTuanListRequest getLimitBrandTuanListRequest = new GetLimitBrandTuanListRequest();
        getLimitBrandTuanListRequest.setSort("").setPageSize(20).setBegin(0).setEnd(0).setFilterSellout(0).setPage(page);
        // apiUrl is read each time a page is built, so a new value on the fragment affects the
        // next page load.
        getLimitBrandTuanListRequest.setFreeshipUrl(tabFragment.apiUrl);
        return getLimitBrandTuanListRequest;
    }

    @Override
    protected final LoadMoreAdapter<Object> createAdapter() {
        // The adapter is stored in the inherited recyclerAdapter field before it is returned, so
        // the base class and this strategy share one instance. It is given the fragment itself.
        recyclerAdapter = new GroupBuyAdapter(tabFragment);
        return recyclerAdapter;
    }

    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(tabFragment.getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container) {
        View view = super.createView(inflater, container);
        // refreshRecyclerView is read after super.createView, so the fragment gets the view set up
        // by that call rather than an earlier value.
        tabFragment.refreshView = refreshRecyclerView;
        // The back-to-top button is bound to the same view handed to the fragment.
        mBackToTopButton.attach(tabFragment.refreshView, 5);
        return view;
    }
}
