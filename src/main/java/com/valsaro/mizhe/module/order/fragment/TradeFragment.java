/*
 * Shows a paged list of the user's trades, either all of them or only those awaiting payment,
 * chosen by the fragment_type argument. onCreateView wires the pull-to-refresh list, the empty
 * view and the adapter, then calls requestFirstPage. TradeListCallback handles that first reply
 * and LoadMoreCallback handles each later page. All three work on the fragment's package-private
 * fields page, hasMore, adapter, emptyView and the single request slot. Trade changes arrive
 * through onTradeChanged, which redraws or trims the adapter and shows the empty view once no rows
 * are left.
 */
package com.valsaro.mizhe.module.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.module.order.adapter.TradeListAdapter;
import com.valsaro.mizhe.module.order.manager.TradeActionManager;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.order.model.TradeList;
import com.valsaro.mizhe.module.order.request.GetTradeListRequest;
import com.valsaro.mizhe.utils.ads.AdsRouter;

public class TradeFragment extends BaseFragment implements TradeActionManager.TradeChangeListener {

    AutoLoadMoreListView pullToRefreshListView;
    private LinearLayout headerView;
    private AutoLoadMoreListView.LoadMoreListView listView;

    /**
     * Number of the last page loaded: the first-page callback resets it to 1, each successful
     * load-more adds one, and onLoadMore requests page + 1.
     */
    int page = 1;
    /**
     * Read by canLoadMore; both callbacks set it by comparing the adapter's item count with the
     * server total.
     */
    boolean hasMore;

    String status;
    TradeListAdapter adapter;
    /**
     * One request slot shared by first-page and load-more requests. A new request is queued only
     * when this is null or isFinished, so at most one request from this fragment is pending at a
     * time.
     */
    GetTradeListRequest request;

    private AdsRouter userManager = AdsRouter.getInstance();

    /**
     * Each callback object is built once per fragment and reused for every request of its kind.
     */
    private RequestListener<TradeList> firstPageCallback = new TradeListCallback(this);

    RequestListener<TradeList> loadMoreCallback = new LoadMoreCallback(this);

    EmptyView emptyView;

    View.OnClickListener emptyClickListener = new GoHomeClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_custom_auto_load_more, container, false);
        pullToRefreshListView = (AutoLoadMoreListView)view.findViewById(R.id.listview);
        // Pull-to-refresh reloads from page 1 through the same guard, so a refresh made while a
        // load-more is pending is not queued.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFirstPage();
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView)pullToRefreshListView.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (request == null || request.isFinished) {
                    request = createRequest();
                    // Asks for the page after the last one loaded, e.g. page 2 right after the
                    // first page.
                    request.setPage(page + 1).setRequestListener(loadMoreCallback);
                    addRequestToQueue(request);
                }
            }
        });
        emptyView = (EmptyView)view.findViewById(R.id.ev_empty);
        // The empty view stays in its loading state until the first reply replaces it with rows,
        // the empty message or a network error.
        listView.setEmptyView(emptyView);
        emptyView.showLoading();
        headerView = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_listview, null);
        listView.addHeaderView(headerView);

        adapter = new TradeListAdapter(getActivity());
        adapter.setTimerListener(this);
        listView.setAdapter(adapter);

        // A missing argument bundle or a missing fragment_type key (default 5) selects the
        // all-orders list; only the value 0 selects the unpaid list.
        if (getArguments() != null
                && getArguments().getInt("fragment_type", 5) == 0) {
            setTitle(R.string.app_order_unpaid);
            status = Trade.STATUS_WAIT_FOR_PAY;
        } else {
            setTitle(R.string.app_order_all);
            status = Trade.STATUS_ALL;
        }
        // The first page is requested only after status is set, because createRequest reads status
        // to add the unpaid filter.
        requestFirstPage();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on returning to the screen without reloading from the server.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a request for 10 trades per page and adds type = 1 only for the unpaid list. It also
     * stores the new request in the request field; callers then set the page and the listener.
     */
    final GetTradeListRequest createRequest() {
        request = new GetTradeListRequest();
        request.mRequestParams.put("page_size", 10); // PageSize为10
        if (TextUtils.equals(status, Trade.STATUS_WAIT_FOR_PAY)) {
            request.mRequestParams.put("type", 1);
        }
        return request;
    }

    final void requestFirstPage() {
        // Skipped while an earlier request is still unfinished.
        if (request == null || request.isFinished) {
            request = createRequest();
            request.setPage(1).setRequestListener(firstPageCallback);
            addRequestToQueue(request);
        }
    }

    @Override
    public final void onTradeChanged(int action, Object model) {
        // Acts on the action code. 0 removes the trade only from the unpaid list, 2 removes it
        // from either list, and 1 just redraws; any other code does nothing. When a removal leaves
        // the adapter empty, the empty message matching the status is shown with
        // emptyClickListener as its button action.
        switch (action) {
            case 0:
                if (TextUtils.equals(status, Trade.STATUS_WAIT_FOR_PAY)) {
                    adapter.removeTrade((Trade)model);
                }
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    if (TextUtils.equals(status, Trade.STATUS_WAIT_FOR_PAY)) {
                        emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg,
                            R.string.order_unpaid_empty, -1, R.string.go_mizhe_martshow, emptyClickListener);
                    } else {
                        emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg,
                            R.string.order_empty, -1, R.string.go_mizhe_martshow, emptyClickListener);
                    }
                }
                break;
            case 1:
                adapter.notifyDataSetChanged();
                break;
            case 2:
                adapter.removeTrade((Trade)model);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    if (TextUtils.equals(status, Trade.STATUS_WAIT_FOR_PAY)) {
                        emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg,
                            R.string.order_unpaid_empty, -1, R.string.go_mizhe_martshow, emptyClickListener);
                    } else {
                        emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg,
                            R.string.order_empty, -1, R.string.go_mizhe_martshow, emptyClickListener);
                    }
                }
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // The adapter's countdown is stopped before the view is torn down.
        adapter.cancelCountdown();
        super.onDestroyView();
    }

}
