/*
 * Shows a pull-to-refresh list of favourite group-buy items, backed by the tuans list that is
 * handed to the adapter. onCreateView sets up the views and a footer loading view.
 * onActivityCreated attaches the adapter and scroll listener, then calls showEmptyState, which is
 * also what a pull-to-refresh runs. No request is made here, so a refresh only re-checks the list
 * and ends the refresh animation.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TuanFavGroupBuyingAdapter;
import com.valsaro.mizhe.model.Tuan;

import java.util.ArrayList;
import java.util.List;

public class TuanFavFragment extends BaseFragment {
    public ListView listView;
    private PullToRefreshListView pullToRefreshList;
    private View loadingView, emptyLayout, noFavView, progressBar;

    private TuanFavGroupBuyingAdapter adapter;
    int firstVisible, lastVisible, totalCount;
    /**
     * This list is passed to the adapter in onActivityCreated, and showEmptyState checks its size.
     */
    private List<Tuan> tuans = new ArrayList<Tuan>();
    private List<Object> items = new ArrayList<Object>();
    private int page = 1;
    int selectedTab = -1;
    boolean hasMore = true;
    private String category = "all";
    private final int pageSize = 20;

    public TuanFavFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tomorrow_tuan, container, false);
        pullToRefreshList = (PullToRefreshListView) mFragmentView.findViewById(R.id.plv_tomorrow_tuan);
        emptyLayout = mFragmentView.findViewById(android.R.id.empty);
        noFavView = mFragmentView.findViewById(R.id.no_data);
        progressBar = mFragmentView.findViewById(R.id.progressbar);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
        loadingView.setVisibility(View.GONE);

        pullToRefreshList.setOnRefreshListener(new TuanFavRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
        listView.setEmptyView(emptyLayout);
        // The footer is added here, before setAdapter runs in onActivityCreated, because older
        // Android list views reject footers added after an adapter is set.
        listView.addFooterView(loadingView);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new TuanFavGroupBuyingAdapter(getActivity(), tuans);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new TuanFavScrollListener(this));
        showEmptyState();
    }

    /**
     * When the list is empty, this shows the no-favourites text and hides the progress bar; when
     * it has items, it changes neither. onRefreshComplete runs in both cases, so the pull
     * indicator is closed either way. noFavView must be a TextView in the layout, or the cast
     * fails.
     */
    final void showEmptyState() {
        if (tuans.size() == 0) {
            noFavView.setVisibility(View.VISIBLE);
            ((TextView) noFavView).setText(getString(R.string.no_fav));
            progressBar.setVisibility(View.GONE);
        }
        pullToRefreshList.onRefreshComplete();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
