/*
 * Variant of PageListView that shows rows in a RecyclerView through a LoadMoreAdapter from
 * createAdapter instead of a ListView adapter. It keeps the inherited page, hasMore, mCallback and
 * refresh logic, but drives load-more through the adapter's helper and registers the adapter as
 * the Reloader, so each refresh calls its reload first. The inherited mListView, mAutoLoadListView
 * and mAdapter stay unset, which is why createListAdapter returns null and getRefreshView and
 * getAnalyseInfo are overridden.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.valsaro.minebex.adapter.DataListAdapter;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.frame.Request2;
import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.minebex.recyclerview.RecyclerSpanSizeLookup;
import com.valsaro.mizhe.R;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;

import java.util.ArrayList;

/**
 * RecyclerView, 分页加载更多
 */
public abstract class PageRecycleView<D, M> extends PageListView<D, M> {

    protected PullToRefreshRecyclerView refreshRecyclerView;
    protected RecyclerView recyclerView;
    public LoadMoreAdapter<D> recyclerAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View v;
        if (container == null) {
            v = inflater.inflate(R.layout.page_load_more_recycler, null);
        } else {
            v = inflater.inflate(R.layout.page_load_more_recycler, container, false);
        }

        refreshRecyclerView = (PullToRefreshRecyclerView) v.findViewById(R.id.auto_load);
        mEmptyView = (EmptyView) v.findViewById(R.id.ev_empty);
        recyclerView = refreshRecyclerView.getRefreshableView();
        mBackToTopButton = (BackToTopButton) v.findViewById(R.id.back_top);

        RecyclerView.LayoutManager layoutManager = createLayoutManager();
        // A grid gets a RecyclerSpanSizeLookup built on the recyclerView; any other layout manager
        // is used unchanged.
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new RecyclerSpanSizeLookup(recyclerView));
        }
        recyclerView.setLayoutManager(layoutManager);

        //创建Adapter
        recyclerAdapter = createAdapter();
        recyclerAdapter.attachRecyclerView(recyclerView);

        View headerView = createHeaderView(inflater, recyclerView);
        if (headerView != null) {
            // Headers go to the adapter rather than to the view, since RecyclerView has no
            // addHeaderView of its own.
            recyclerAdapter.addHeaderView(headerView);
        }

        // dataList takes the adapter's items when it has some; otherwise an empty list is created
        // and passed through addItems. The inherited refresh reads dataList to decide on loading
        // type 3, while PageRecycleCallback writes only to the adapter.
        dataList = recyclerAdapter.getItems();
        if(dataList == null) {
            dataList = new ArrayList<>();
            recyclerAdapter.addItems(dataList);
        }
        recyclerView.setAdapter(recyclerAdapter);

        //设置下拉刷新
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                PageRecycleView.this.refresh();
            }
        });

        //设置加载更多
        recyclerAdapter.setLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Same load-more path as PageListView, but registered on the adapter instead of
                // the list view.
                Request2<M> request = loadPage(page);
                if (request != null) {
                    request.setLoadingType(2);
                    request.setRequestListener(mCallback);
                    mRequestSender.sendRequest(request);
                }
            }
        });

        mCallback = createCallback();
        // Makes the inherited refresh call the adapter's reload before requesting page 1; this
        // compiles only because LoadMoreAdapter is a Reloader.
        setReloader(recyclerAdapter);
        return v;
    }

    /**
     * @return 创建Adapter实例
     */
    protected abstract LoadMoreAdapter<D> createAdapter();

    /**
     * Rows are shown through recyclerAdapter, so there is no list adapter.
     */
    @Override
    protected final DataListAdapter<D> createListAdapter() {
        return null;
    }

    /**
     * Chosen by subclasses; a GridLayoutManager result gets the span lookup in createView.
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public final PullToRefreshBase getRefreshView() {
        return refreshRecyclerView;
    }

    @Override
    protected RequestListener<M> createCallback() {
        // Routes results into recyclerAdapter instead of dataList.
        return new PageRecycleCallback(this);
    }

    @Override
    public final PageComponent getAnalyseInfo() {
        // The recycler adapter serves as the analytics component and is null before createView.
        return recyclerAdapter;
    }
}
