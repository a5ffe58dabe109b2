/*
 * Variant of the deal list for the next day's deals, reusing the parent's paging, listeners and
 * loadFirstPage/loadNextPage flow. It builds only the list, empty view and adapter, without ad
 * headers, countdown header, back-to-top button or EventBus registration. Its requests set the
 * tomorrow flag instead of seckill or tuan_id parameters, and loaded lists skip the time header
 * entirely.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.LimitBrandTuanAdapter;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;

import java.util.ArrayList;

/**
 * 明日闪购Fragment
 */
public class LimitBrandTuanTomorrowFragment extends LimitBrandTuanTodayFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as the parent but adds no header views before setting the
        // adapter.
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

        adapter = createAdapter();
        pullToRefreshList.setAdapter(adapter);
        loadFirstPage();
        return mFragmentView;
    }

    @Override
    protected final LimitBrandTuanAdapter createAdapter() {
        adapter = new LimitBrandTuanAdapter(getActivity(), new ArrayList<>());
        return adapter;
    }

    /**
     * 构造请求
     *
     * @return 如果正在请求，返回null,否则返回request
     */
    @Override
    protected final GetLimitBrandTuanListRequest buildRequest() {
        // Keeps the parent's one-in-flight rule. Each request carries only the tomorrow flag, the
        // sort and a page size of 30; begin, end, tuan_id and the sell-out filter are not set.
        if (listRequest == null || listRequest.isFinished) {
            listRequest = new GetLimitBrandTuanListRequest();
            listRequest.setTuanTomorrow(true);
            listRequest.setSort(sort).setPageSize(30);
            return listRequest;
        }
        return null;
    }

    @Override
    protected final void onListLoaded(LimitBrandTuanList list) {
    }
}
