/*
 * Lists rebate orders in a pull-to-refresh list. Pulling down reloads page 1 and pulling up
 * fetches the next page. Both go through a single GetTaobaoOrderItemsRequest that is reused across
 * loads, handed to ApiRequestDispatcher, and finished in onDestroyView. Opening the view also
 * clears the order notification count: it subtracts that count from the stored total, removes the
 * per-order key and runs ClearBadgeRunnable on the application's executor. refreshListener and
 * loadMoreListener receive the results of the two kinds of load.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TaobaoOrderAdapter;
import com.valsaro.mizhe.model.TaobaoOrder;
import com.valsaro.mizhe.model.net.request.GetTaobaoOrderItemsRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 淘宝订单
 *
 */
public class TaobaoRebateOrderFragment extends BaseFragment {

    /**
     * Set to true at the start of every load.
     */
    boolean loading;
    private MizheApplication app;
    PullToRefreshListView listView;
    private ListView contentList;
    View headerView;
    View emptyView;
    TaobaoOrderAdapter orderAdapter;

    TextView headerText;

    GetTaobaoOrderItemsRequest orderItemsRequest;
    List<TaobaoOrder> orders = new ArrayList<TaobaoOrder>();

    /**
     * page is the page being requested and lastPage the value it held before that request. Each
     * request fetches pageSize items.
     */
    int page = 1;
    int lastPage = 1;
    int pageSize = 20;

    public TaobaoRebateOrderFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.activity_taobao_order, container, false);
        // 清除消息头
        int taobaototal = PreferenceUtils.getInt3(getActivity(), "mizhe_pref_push_taobao_order");
        // Example: a stored total of 7 with 3 order notifications leaves a total of 4 once the
        // order key is removed.
        int total = PreferenceUtils.getInt3(getActivity(), "mizhe_pref_push_counts");
        PreferenceUtils.remove2(getActivity(), "mizhe_pref_push_taobao_order");
        PreferenceUtils.putInt(getActivity(), "mizhe_pref_push_counts", total - taobaototal);

        app = MizheApplication.getApp();

        // Badge clearing runs on the application's executor, off the calling thread.
        app.getExecutor().execute(new ClearBadgeRunnable(this));

        listView = (PullToRefreshListView) mFragmentView.findViewById(R.id.listview);
        emptyView = mFragmentView.findViewById(R.id.ll_empty);

        // BOTH enables pull-down refresh and pull-up load-more on the same list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        contentList = listView.getRefreshableView();

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loading = true;
                // Example: with page 3, pulling up records lastPage 3 and requests page 4 with the
                // same page size.
                lastPage = page;
                page += 1;
                orderItemsRequest = ensureOrderItemsRequest();
                orderItemsRequest.setPage(page).setPageSize(pageSize)
                        .setRequestListener(loadMoreListener);
                ApiRequestDispatcher.dispatch(orderItemsRequest);
            }
        });

        orderAdapter = new TaobaoOrderAdapter(getActivity(), orders);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_order, null);
        headerText = (TextView) headerView.findViewById(R.id.order_header);
        headerText.setText(R.string.taobao_order_header);
        // The header is added before setAdapter. Older platform versions reject addHeaderView
        // after an adapter is set.
        contentList.addHeaderView(headerView);
        contentList.setAdapter(orderAdapter);

        refreshOrders();
        return mFragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the shared request when the view goes away.
        if (orderItemsRequest != null) {
            orderItemsRequest.finish();
        }
    }

    final GetTaobaoOrderItemsRequest ensureOrderItemsRequest() {
        // Creates the request only once; later loads change its page and listener and dispatch the
        // same object again.
        if (orderItemsRequest == null) {
            orderItemsRequest = new GetTaobaoOrderItemsRequest();
        }
        return orderItemsRequest;
    }

    final void refreshOrders() {
        loading = true;
        // Example: after loading page 4, a refresh records lastPage 4 and requests page 1.
        lastPage = page;
        page = 1;
        orderItemsRequest = ensureOrderItemsRequest();
        orderItemsRequest.setPage(page).setPageSize(pageSize).setRequestListener(refreshListener);
        ApiRequestDispatcher.dispatch(orderItemsRequest);
    }

    private RequestListener refreshListener = new TaobaoOrderCallback(this);
    RequestListener loadMoreListener = new TaobaoOrderLoadMoreCallback(this);

}
