/*
 * Shows one sub-category's overseas items as a pull-to-refresh list that loads more pages on
 * scroll. onCreateView wires the list and starts the first load; a refresh clears the list and
 * asks for page 1, and load more asks for page plus one, each through its own listener. The items
 * list is the same instance the adapter holds, so changes to it show after notifyDataSetChanged.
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
import com.valsaro.mizhe.adapter.OverseaAdapter;
import com.valsaro.mizhe.model.OverseaItem;
import com.valsaro.mizhe.model.net.request.GetOverseaByCatRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of OverseaThemeActivity's pager: the items of one sub-category of an overseas theme
 * (GetOverseaByCatRequest), paged; the first page also hands the theme's brands to the activity
 * (OverseaThemeRefreshListener).
 */
public class OverseaThemeFragment extends BaseFragment {

    AutoLoadMoreListView pullRefreshList;
    EmptyView statusView;
    OverseaAdapter adapter;
    List<OverseaItem> items = new ArrayList<OverseaItem>();
    /**
     * Starts at 1; load more builds its request from this value plus one.
     */
    int page = 1;
    /**
     * Reported to the list whenever it asks whether more can load; starts false.
     */
    boolean canLoadMore;

    private String cat;
    private String subCat;
    private String sort;
    private String source;

    /**
     * Must run before onCreateView, which at once builds the first request from these values.
     */
    public final void setParams(String cat, String subCat, String sort, String source) {
        this.cat = cat;
        this.subCat = subCat;
        this.sort = sort;
        this.source = source;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_oversea_theme, container, false);
        pullRefreshList = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        statusView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        adapter = new OverseaAdapter(getActivity(), items);
        pullRefreshList.setAdapter(adapter);
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        pullRefreshList.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                // The result goes to a load-more listener, not the refresh one used for page 1.
                GetOverseaByCatRequest request = buildRequest(page + 1);
                request.setRequestListener(new OverseaThemeLoadMoreListener(OverseaThemeFragment.this));
                addRequestToQueue(request);
            }
        });
        pullRefreshList.setOnScrollListener(new OverseaThemeScrollListener(this));
        loadFirstPage();
        return mFragmentView;
    }

    final void loadFirstPage() {
        // Clearing and notifying first removes the old rows while the new page loads.
        items.clear();
        adapter.notifyDataSetChanged();
        GetOverseaByCatRequest request = buildRequest(1);
        request.setRequestListener(new OverseaThemeRefreshListener(this));
        addRequestToQueue(request);
    }

    private GetOverseaByCatRequest buildRequest(int pageNo) {
        // Pages hold 20 items; source is sent as the oid parameter.
        return new GetOverseaByCatRequest().setPage(pageNo).setPageSize(20).setSort(sort).setCat(cat)
                .setSubCat(subCat).setOid(source);
    }
}
