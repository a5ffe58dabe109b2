/*
 * Shows a pull-to-refresh list of limited-time deal items, loaded 20 per page from a tag search
 * request, and appends later pages as the user reaches the end of the list. A pull-down refresh,
 * the first load and the empty view's retry all call loadFirstPage, whose refreshListener replaces
 * the adapter contents. Reaching the end goes through LoadMoreHelper to loadNextPage, whose
 * loadMoreListener appends to them. Both paths share the request field, so a new request is built
 * only when no earlier one is still unfinished. They also share page and hasMore, which the
 * responses set and the load-more check reads.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.limittuan.adapter.LimitTuanAdapter;
import com.valsaro.mizhe.module.limittuan.request.LimitSearchByTagRaquest;
import com.valsaro.mizhe.utils.MizheUtils;

/**
 * 限时特卖-品质实货
 */
@FragmentTrack
public class LimitQualityFragment extends BaseFragment {
    AutoLoadMoreListView listView;
    AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    protected LimitTuanAdapter adapter;
    EmptyView emptyView;
    /**
     * Last page number received: 1 after create and after each refresh, the response's page after
     * a load-more, and the next page asked for is page + 1.
     */
    int page;
    /**
     * Set from the latest response's mHasMore flag and read by LoadMoreHelper.canLoadMore, so it
     * stays false, and no load-more starts, until a first response arrives.
     */
    boolean hasMore;
    /**
     * Shared by first-page and next-page loads; prepareRequest decides when it may be replaced.
     */
    private LimitSearchByTagRaquest request;
    LinearLayout footerView;
    View spacerView;
    BackToTopButton backToTopButton;

    public LimitQualityFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any response so a load-more without a refresh would still ask for page 2.
        page = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_limit_quality_page, container, false);
        listView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        // The refresh and load-more helpers are static classes that call back into this fragment.
        listView.setOnRefreshListener(new PullToRefreshListener(this));
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new LoadMoreHelper(this));
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The empty view starts in its loading state and stands in for the list while the adapter
        // has no items.
        listView.setEmptyView(emptyView);
        emptyView.showLoading();
        adapter = new LimitTuanAdapter(getActivity());
        listView.setAdapter(adapter);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);

        // An empty wrapper added once as the list footer; addFooterSpacer later swaps its child,
        // so the footer never has to be re-added to the list.
        footerView = new LinearLayout(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams);
        listView.getRefreshableView().addFooterView(footerView);

        backToTopButton.attach(listView, 5);

        // The first page goes through the same path as a pull-down refresh.
        loadFirstPage();
        return mFragmentView;
    }

    // Replaces the footer content with a blank 48dp spacer view
    private void addFooterSpacer() {
        // Clearing first keeps repeated refreshes from stacking one spacer on top of another.
        footerView.removeAllViews();
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MizheUtils.dip2px(48.0F)));
        footerView.addView(view);
        spacerView = view;
    }

    /**
     * Returns null, and leaves the field alone, while the previous request exists and is not
     * finished; otherwise it stores a new request with a page size of 20, which the caller then
     * gives a page and a listener.
     */
    private LimitSearchByTagRaquest prepareRequest() {
        if (request != null && !request.isFinished) {
            return null;
        }
        request = new LimitSearchByTagRaquest();
        request.mRequestParams.put("page_size", 20);
        return request;
    }

    /**
     * Appends one page; on a null result or an error the page number is left unchanged, so the
     * next attempt asks for the same page again.
     */
    protected RequestListener<LimitBrandTuanList> loadMoreListener = new SimpleListener<LimitBrandTuanList>() {

        @Override
        public void onSuccess(LimitBrandTuanList result) {
            loadMoreListView.onLoadMoreCompleted();
            if (result != null) {
                hasMore = result.mHasMore != 0;
                page = result.mPage;
                adapter.addItems(result.mTuanItems);
                adapter.notifyDataSetChanged();
                loadMoreListView.onLoadMoreCompleted();
            } else {
                loadMoreListView.onLoadMoreFailed();
            }
        }

        @Override
        public void onError(Exception e) {
            loadMoreListView.onLoadMoreFailed();
        }
    };

    /**
     * Replaces the whole list with the first page, then puts the 48dp spacer into the footer.
     */
    private RequestListener<LimitBrandTuanList> refreshListener = new SimpleListener<LimitBrandTuanList>() {

        @Override
        public void onSuccess(LimitBrandTuanList result) {
            listView.onRefreshComplete();
            loadMoreListView.onLoadMoreCompleted();
            loadMoreListView.setEmptyView(emptyView);
            if (result != null) {
                hasMore = result.mHasMore != 0;
                // Forced to 1 instead of read from the response, so the next load-more asks for
                // page 2.
                page = 1;
                adapter.clear();
                adapter.addItems(result.mTuanItems);
                adapter.notifyDataSetChanged();
                addFooterSpacer();
                loadMoreListView.onLoadMoreCompleted();
            } else {
                loadMoreListView.onLoadMoreFailed();
            }
        }

        @Override
        public void onError(Exception e) {
            listView.onRefreshComplete();
            // The adapter is not cleared on error, so items already shown stay; the empty view
            // turns into a network error whose tap retries the first page.
            emptyView.setErrorType(EmptyView.NETWORK_ERROR);
            emptyView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadFirstPage();
                }
            });
            loadMoreListView.setEmptyView(emptyView);
        }
    };

    /**
     * Sends nothing while another request is still running; a pull-down is then ended.
     */
    protected final void loadFirstPage() {
        if (prepareRequest() != null) {
            // prepareRequest stored the new request in the field, so request is not null here.
            request.setPage(1).setRequestListener(refreshListener);
            addRequestToQueue(request);
        } else {
            // No request was sent, so a pull-down refresh is ended now.
            listView.onRefreshComplete();
        }
    }

    protected final void loadNextPage() {
        if (prepareRequest() != null) {
            request.setPage(page + 1).setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        } else {
            // No request was sent because another one is still running; the load-more is ended
            // now, and the next time the end is reached it can be asked for again.
            loadMoreListView.onLoadMoreCompleted();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * A pull-down refresh always reloads from page 1.
     */
    static class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final LimitQualityFragment fragment;

        PullToRefreshListener(LimitQualityFragment fragment) {
            this.fragment = fragment;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override // com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            fragment.loadFirstPage();
        }
    }

    /**
     * Auto load-more is allowed only while the last response said more pages exist.
     */
    static class LoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
        final LimitQualityFragment fragment;

        LoadMoreHelper(LimitQualityFragment fragment) {
            this.fragment = fragment;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override // com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper
        public boolean canLoadMore() {
            return fragment.hasMore;
        }

        @Override // com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper
        public void onLoadMore() {
            fragment.loadNextPage();
        }
    }
}
