/*
 * Shows the user's withdrawal history as a pull-to-refresh list that the server sends in pages of
 * ten. onCreateView builds the list, its empty view, a hidden footer loading view and the adapter,
 * then requests page 1. Pulling down requests page 1 again, and loadNextPage asks for currentPage
 * + 1 with the footer shown. Answers go to three listener objects, each built with this fragment:
 * one for the first page, one for later pages and one for cancellation. The adapter also gets the
 * fragment, so a row can call cancelWithdrawal. onDetach finishes the latest list request and any
 * cancel request.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.WithdrawAdapter;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Withdraw;
import com.valsaro.mizhe.model.WithdrawList;
import com.valsaro.mizhe.model.net.request.CancelWithdrawalsRequest;
import com.valsaro.mizhe.model.net.request.GetWithdrawalsListRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现
 */
@AnalyticsPage(value = "历史提现")
public class MyWithdrawFragment extends BaseFragment {

    WithdrawAdapter withdrawAdapter;
    View loadingView;
    /**
     * Page size for both first-page and next-page requests; being static, it is shared by every
     * instance.
     */
    static int pageSize = 10;
    GetWithdrawalsListRequest withdrawListRequest;
    private CancelWithdrawalsRequest mCancelWithdrawalsRequest;

    private ListView listView;
    PullToRefreshListView refreshListView;
    EmptyView emptyView;
    List<Withdraw> withdrawList = new ArrayList<Withdraw>();

    int firstVisibleItem;
    int visibleItemCount;
    int totalItemCount;

    /**
     * currentPage starts at 1, and loadNextPage only reads it: from page 1 it requests page 2 but
     * leaves the field unchanged.
     */
    boolean hasMore = true;
    int currentPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu would not be called for this fragment, and the
        // menu would not be cleared.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_my_withdraw, container, false);

        refreshListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.listview);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        listView = refreshListView.getRefreshableView();

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        listView.setEmptyView(emptyView);
        // The empty view starts in its loading state before the first request goes out, so an
        // empty list shows a loader rather than an empty message.
        emptyView.showLoading();

        // Inflated with no parent and hidden, so the footer takes no space until loadNextPage
        // makes it visible.
        loadingView = inflater.inflate(R.layout.loading_view, null);
        loadingView.setVisibility(View.GONE);
        // The footer is added before setAdapter, because older ListView versions accept footers
        // only before an adapter is set.
        listView.addFooterView(loadingView);

        withdrawAdapter = new WithdrawAdapter(getActivity());
        // The adapter holds the fragment so that its rows can reach cancelWithdrawal.
        withdrawAdapter.setFragment(this);
        listView.setAdapter(withdrawAdapter);

        loadFirstPage();
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scroll listener is attached here, after onCreateView has set listView.
        listView.setOnScrollListener(new WithdrawScrollListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already put in the menu, so this page shows none of them.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    final void loadFirstPage() {
        // Each load builds a new request and overwrites the field, so onDetach can reach only the
        // most recent list request.
        withdrawListRequest = new GetWithdrawalsListRequest();
        withdrawListRequest.setPage(1).setPageSize(pageSize);
        withdrawListRequest.setRequestListener(firstPageListener);
        ApiRequestDispatcher.dispatch(withdrawListRequest);
    }

    // Requests the page after the current one and shows the footer loading view
    void loadNextPage() {
        loadingView.setVisibility(View.VISIBLE);
        withdrawListRequest = new GetWithdrawalsListRequest();
        // Asks for currentPage + 1, e.g. page 2 when currentPage is 1, with the same page size as
        // the first page.
        withdrawListRequest.setPage(currentPage + 1).setPageSize(pageSize);
        withdrawListRequest.setRequestListener(nextPageListener);
        ApiRequestDispatcher.dispatch(withdrawListRequest);
    }

    // Asks the server to cancel one withdrawal; the list reloads when it answers
    public final void cancelWithdrawal(int wid) {
        mCancelWithdrawalsRequest = new CancelWithdrawalsRequest();
        mCancelWithdrawalsRequest.setWid(wid);
        mCancelWithdrawalsRequest.setRequestListener(cancelListener);
        ApiRequestDispatcher.dispatch(mCancelWithdrawalsRequest);
    }

    RequestListener<WithdrawList> nextPageListener = new MyWithdrawLoadMoreListener(
            this);

    private RequestListener<WithdrawList> firstPageListener = new MyWithdrawListener(
            this);

    private RequestListener<CommonData> cancelListener = new CancelWithdrawalListener(
            this);

    @Override
    public void onDetach() {
        super.onDetach();
        // Both fields may still be null if no request of that kind was ever made, hence the
        // checks.
        if (withdrawListRequest != null)
            withdrawListRequest.finish();
        if (mCancelWithdrawalsRequest != null)
            mCancelWithdrawalsRequest.finish();
    }

}
