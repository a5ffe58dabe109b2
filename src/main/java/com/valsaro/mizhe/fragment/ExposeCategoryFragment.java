/*
 * Shows the deal list for one expose category, taken from the expose tabs in ConfigManager, and
 * reuses the paged-list machinery of LimitBrandTuanTodayFragment. onCreate picks the tab from the
 * "pos" argument and stores its category in sort. onCreateView makes pull-to-refresh call
 * loadFirstPage and makes scrolling call loadNextPage while hasMore holds. selectTab switches
 * tabs: it shows the loading dialog, rebuilds the request for the new tab and sends page 1 to the
 * same refreshListener. The loading flag stays true until finishLoading is called, and
 * buildRequest drops any unfinished request first, so only the newest tab's request stays live.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.LimitBrandTuanAdapter;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;

public class ExposeCategoryFragment extends LimitBrandTuanTodayFragment {

    /**
     * Starts as an empty array so toArray in onCreate gets a typed array to fill; after that it
     * holds the config's tab list.
     */
    private MartShowTab[] tabs = new MartShowTab[0];
    /**
     * One-based tab index: 1 maps to tabs[0].
     */
    int position;
    LoadingDialog loadingDialog;
    boolean loading = false;
    /** When the last page loaded (elapsed realtime), -1 after an error. */
    long lastLoadTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        tabs = ConfigManager.getSharedInstance().getExposeTabs().toArray(tabs);
        if (getArguments() != null) {
            position = getArguments().getInt("pos");
        }
        // The code expects pos to be at least 1, since pos 2 reads tabs[1].
        sort = tabs[position-1].cat;
        loadingDialog = new LoadingDialog(getActivity(), "处理中...");
        refreshListener = new ExposeCategoryListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_limit_today, container, false);
        pullToRefreshList = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        // Pulling down reloads the list from the first page.
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshList.getRefreshableView();
        // Auto-load asks canLoadMore before each next page, so paging stops once hasMore is false.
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
        // The empty view shows a spinner until the first page arrives.
        emptyView.showLoading();
        initBackToTop();
        adapter = createAdapter();
        pullToRefreshList.setAdapter(adapter);
        loadFirstPage();
        return mFragmentView;
    }

    @Override
    protected final LimitBrandTuanAdapter createAdapter() {
        // Stores the adapter in the field as well as returning it.
        adapter = new LimitBrandTuanAdapter(getActivity(), new ArrayList<>());
        return adapter;

    }

    @Override
    protected final void onListLoaded(LimitBrandTuanList list) {

    }

    @Override
    protected final void initBackToTop() {
        backToTopButton = (BackToTopButton)findViewById(R.id.back_top);
        backToTopButton.attach(pullToRefreshList, 10);
    }

    /**
     * position uses the same 1-based numbering as the "pos" argument. The list jumps back to the
     * top only when a request was built.
     */
    public final void selectTab(int position) {
        if (!loadingDialog.isShowing())
            loadingDialog.show();
        loading = true;
        sort = tabs[position - 1].cat;
        this.position = position;
        listRequest = buildRequest();
        if (listRequest != null) {
            // Starts again at page 1 and reports to the same refreshListener created in onCreate.
            listRequest.setPage(1).setRequestListener(refreshListener);
            addRequestToQueue(listRequest);
            listView.setSelection(0);
        }
    }

    /** A tab switch's load has ended. */
    final void finishLoading() {
        loading = false;
    }

    @Override
    protected final GetLimitBrandTuanListRequest buildRequest() {
        // 如果当前正在请求，取消请求
        if (listRequest != null && !listRequest.isFinished) {
            listRequest.finish();
            listRequest = null;
        }
        listRequest = new GetLimitBrandTuanListRequest();
        // A tab with its own api_url is fetched from that URL; otherwise the request filters by
        // the tab's category held in sort.
        if (!TextUtils.isEmpty(tabs[position-1].api_url)) {
            listRequest.setSelfApiUrl(tabs[position-1].api_url);
        } else {
            listRequest.setCat(sort);
        }
        // Asks for 30 items per page with tuan search on, plus the current timeSlotId.
        listRequest.setPageSize(30).setTuanSearch(true);
        listRequest.setTimeSlotId(timeSlotId);

        return listRequest;
    }
}
