/*
 * Shows one filtered list of the user's orders, picked by the integer fragment_type extra (2, 5 or
 * 15), with pull-to-refresh and automatic paging. loadOrders and the load-more helper both build
 * requests through createOrderListRequest, which ends any unfinished earlier request, so only one
 * list request is live at a time. Results go to callback objects built with this activity. Trade
 * changes reported through the combined adapter arrive in onTradeChanged, and EventBus TextHolder
 * events remove a single order. showConfirmReceiptDialog hands the order id to
 * ConfirmClickListener, and confirmOrder queues the confirm request and shows a loading dialog.
 */
package com.valsaro.mizhe.module.order.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.TextHolder;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.OrderBadge;
import com.valsaro.mizhe.module.order.adapter.CombinedOrderAdapter;
import com.valsaro.mizhe.module.order.manager.TradeActionManager;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.module.order.model.OrderList;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.order.request.ConfirmOrderRequest;
import com.valsaro.mizhe.module.order.request.GetOrderListRequest;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;

import de.greenrobot.event.EventBus;

@AnalyticsPage(title = "我的订单")
public class OrderActivity extends BaseSwipeBackActivity implements TradeActionManager.TradeChangeListener {

    private LinearLayout headerView;
    /**
     * Holds 2, 5 or 15 on the handled paths; it selects the title, the "status" request parameter,
     * the empty-state text and which badge field updateOrderBadge writes.
     */
    int fragmentType;

    private String orderStatus;

    /**
     * The order the confirm-receipt dialog was last opened for.
     */
    Order selectedOrder;

    public OrderActivity() {
        // Boolean.FALSE unboxes to false, so nothing is ever printed; the statement only leaves a
        // reference to Hack in this class.
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public void showLoadingDialog() {
        // Every loading dialog on this screen uses the shared loading string, with false as the
        // second argument.
        showLoadingDialog(R.string.loading, false);
    }

    protected EmptyView emptyView;
    /**
     * Starts true so the first scroll to the list end may fetch a second page; canLoadMore reports
     * it to the list.
     */
    protected boolean hasMore = true;
    protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    CombinedOrderAdapter adapter;

    GetOrderListRequest orderListRequest;
    ConfirmOrderRequest confirmRequest;
    protected AutoLoadMoreListView listView;
    /**
     * onLoadMore asks for page + 1, so with page at 1 the next request is for page 2.
     */
    int page = 1;

    private AdsRouter configManager = AdsRouter.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All view setup, the first load and EventBus registration run only when
        // initParamsFromAdsUri returns true; otherwise adapter stays null, which onDestroy allows
        // for.
        if (initParamsFromAdsUri()) {
            setContentView(R.layout.activity_order);
            try {
                mActionBar.setDisplayShowHomeEnabled(false);
                mActionBar.setDisplayHomeAsUpEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mActionBar != null) {
                // A missing extra defaults to 2. Values 5, 2 and 15 each set a title and status
                // string, and any other value shows an error toast and calls finish.
                fragmentType = getIntent().getIntExtra("fragment_type", 2);
                if (fragmentType == 5) {
                    mActionBar.setTitle(R.string.app_order_uncomment);
                    orderStatus = "UNCOMMENT";
                } else if (fragmentType == 2) {
                    mActionBar.setTitle(R.string.app_order_wait_for_shipping);
                    orderStatus = "WAIT_FOR_SHIPPING";
                } else if (fragmentType == 15) {
                    mActionBar.setTitle(R.string.app_order_wait_for_receiving);
                    orderStatus = "WAIT_FOR_RECEIVING";
                } else {
                    ToastUtils.showToast("错误的页面参数", Toast.LENGTH_SHORT);
                    finish();
                }
            }

            listView = (AutoLoadMoreListView) findViewById(R.id.listview);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    loadOrders();
                }
            });
            loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
            loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
                @Override
                public void onLoadMore() {
                    // While a pull-to-refresh is running, the page-one reload takes priority; the
                    // load-more footer is marked done and no next page is asked for.
                    if (listView.isRefreshing()) {
                        loadMoreListView.onLoadMoreCompleted();
                        return;
                    }
                    // createOrderListRequest ends any unfinished list request first, so a
                    // load-more also ends a refresh that is still in flight, and a refresh ends a
                    // pending load-more.
                    orderListRequest = createOrderListRequest();
                    orderListRequest.setPage(page + 1).setRequestListener(orderListRefreshListener);
                    addRequestToQueue(orderListRequest);
                }

                @Override
                public boolean canLoadMore() {
                    return hasMore;
                }
            });

            emptyView = (EmptyView) findViewById(R.id.ev_empty);
            loadMoreListView.setEmptyView(emptyView);
            emptyView.showLoading();

            // The header is inflated without a parent and added before setAdapter, which older
            // ListView versions require for header views.
            headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_listview, null);
            loadMoreListView.addHeaderView(headerView);

            adapter = new CombinedOrderAdapter(this);
            // Trade-row actions reported by the adapter come back to this activity through
            // onTradeChanged.
            adapter.setActionListener(this);
            loadMoreListView.setAdapter(adapter);

            loadOrders();
            // After registration, EventBus delivers events to the onEventMainThread methods on the
            // main thread.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri data){
        int type = 0;
        // Only when checkLoginOrRedirect returns false is the "desc" query value read (0 if it
        // cannot be parsed). It is mapped onto fragment_type: 1 becomes 2, 2 becomes 15, 3 becomes
        // 5. Other values leave the extra as it was, so onCreate falls back to its default.
        // Example: desc=2 opens the list for type 15.
        if (!ActivityNavigator.checkLoginOrRedirect((Context) this)) {
            type = NumberParser.parseInt(data.getQueryParameter("desc"), 0);
            switch (type) {
                case 1:
                    getIntent().putExtra("fragment_type", 2);
                    break;
                case 2:
                    getIntent().putExtra("fragment_type", 15);
                    break;
                case 3:
                    getIntent().putExtra("fragment_type", 5);
                    break;
            }

            return true;
        }
        return false;
    }

    public void onEventMainThread(AdsConfig event) {
    }

    public void onEventMainThread(TextHolder holder) {
        // holder.text carries the id of the order to drop from the list.
        removeOrderById(holder.text);
    }

    final void removeOrderById(String pId) {
        // Only the first order whose mId matches is removed; the loop stops right after the
        // removal, so the iterator never moves on over the list it just changed.
        for (Order order : adapter.getOrders()) {
            if (TextUtils.equals(order.mId, pId)) {
                adapter.getOrders().remove(order);
                adapter.notifyDataSetChanged();
                break;
            }
        }

        // getCount includes trade rows too, so the generic empty state only appears when neither
        // trades nor orders remain.
        if (adapter.getCount() == 0) {
            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_mizhe_martshow, goMallListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt from current data each time the activity comes back to the foreground.
        adapter.notifyDataSetChanged();
    }

    View.OnClickListener retryListener = new OrderRetryListener(this);

    View.OnClickListener goMallListener = new OrderBackHomeListener(this);

    View.OnClickListener showOrdersListener = new OrderBackHomeListener(this);

    /**
     * Receives results of page-one loads made by loadOrders.
     */
    private RequestListener<OrderList> orderListListener = new OrderListRefreshCallback(this);

    /**
     * Receives results of next-page requests made by the load-more helper.
     */
    RequestListener<OrderList> orderListRefreshListener = new OrderListLoadMoreCallback(this);

    /**
     * 构造订单数据请求
     */
    final GetOrderListRequest createOrderListRequest() {
        if (orderListRequest != null && !orderListRequest.isFinished) {
            orderListRequest.finish();
        }
        orderListRequest = new GetOrderListRequest();
        // The list type number is sent as the status filter, and each page asks for 10 orders.
        orderListRequest.mRequestParams.put("status", fragmentType);
        orderListRequest.mRequestParams.put("page_size", 10);
        return orderListRequest;
    }

    /**
     * 拉取订单列表数据并显示
     */
    final void loadOrders() {
        orderListRequest = createOrderListRequest();
        // A fresh load always starts again at page 1 and uses the first-page listener rather than
        // the load-more one.
        orderListRequest.setPage(1).setRequestListener(orderListListener);
        addRequestToQueue(orderListRequest);
    }

    public final int getFragmentType(){
        return fragmentType;
    }

    @Override
    public final void onTradeChanged(int type, Object extra) {
        // Type 0 only redraws. Types 1 and 2 both drop the given Trade, redraw, and if no rows
        // remain show an empty state whose text matches fragmentType: 5 for rating, 2 for
        // shipping, 15 for receiving, anything else the generic one.
        switch (type) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.removeTrade((Trade) extra);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    switch (fragmentType) {
                        case 5:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_rating_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                        case 2:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_shipping_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                        case 15:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_receiving_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                        default:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                    }
                }
                break;
            case 2:
                adapter.removeTrade((Trade) extra);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    switch (fragmentType) {
                        case 5:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_rating_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                        case 2:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_shipping_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                        case 15:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_receiving_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                        default:
                            emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_mizhe_martshow, goMallListener);
                            break;
                    }
                }
                break;
        }

    }

    /**
     * 确认收货前弹出提示对话框
     */
    public final void showConfirmReceiptDialog(Order order) {
        selectedOrder = order;
        final String orderId = order.mId;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请收到商品后再确认收货，以免造成不必要的损失。")
                .setPositiveButton("确认", new ConfirmClickListener(this, orderId))
                .setNegativeButton("取消", null).create();
        dialog.show();
    }

    /**
     * 提交确认收货请求
     */
    void confirmOrder(String orderId) {
        // Ends any unfinished confirm request so only the latest confirmation is live; the order
        // id goes into the entity parameters as "oid".
        if (confirmRequest != null && !confirmRequest.isFinished) {
            confirmRequest.finish();
        }
        confirmRequest = new ConfirmOrderRequest();
        confirmRequest.mEntityParams.put("oid", orderId);
        confirmRequest.setRequestListener(confirmListener);
        addRequestToQueue(confirmRequest);
        showLoadingDialog();
    }

    /**
     * 按当前列表类型更新订单角标数量
     */
    void updateOrderBadge(int count) {
        // The count is written into the shared badge object from BadgeManager. Example: on list
        // type 15 with count 3, mWaitForReceive becomes 3. Unknown types change nothing.
        OrderBadge badge = BadgeManager.getInstance().getOrderBadge();
        switch (fragmentType) {
            case 2:
                badge.mWaitForShip = count;
                break;
            case 5:
                badge.mWaitForRate = count;
                break;
            case 15:
                badge.mWaitForReceive = count;
                break;
            default:
                break;
        }
    }

    RequestListener<CommonData> confirmListener = new ConfirmReceiptListener(this);

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        // adapter is null when onCreate skipped setup; release stops the trade countdown before
        // the adapter is dropped.
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        super.onDestroy();
    }
}
