/*
 * Shows one paged list of orders filtered by the status in the fragment_type extra, with
 * pull-to-refresh for the first page and automatic load-more for later pages. Both paths build
 * their request in createOrderListRequest, which finishes any unfinished list request first, and
 * the responses reach orderListListener or loadMoreListener, which update currentPage and the
 * adapter's data. Confirming receipt shows a dialog, then a non-cancelable loading dialog while
 * ConfirmOrderRequest runs, and success removes the order. Results reported by the adapter and the
 * rating broadcast also remove items, and a list that becomes empty swaps in a status-specific
 * empty view.
 */
package com.valsaro.mizhe.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TradeOrderAdapter;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.manager.TradeOrderListener;
import com.valsaro.mizhe.model.Badge;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Order;
import com.valsaro.mizhe.model.OrderList;
import com.valsaro.mizhe.model.Trade;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.ConfirmOrderRequest;
import com.valsaro.mizhe.model.net.request.GetOrderListRequest;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.ads.AdsClickHandler;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 订单
 *
 */

public class OrderActivity extends BaseSwipeBackActivity implements
		TradeOrderListener {
	/**
	 * Status codes read from fragment_type and sent with the list request; only the first three
	 * have a title and badge field here, so any other value, such as STATUS_DONE, finishes the
	 * activity in onCreate when an action bar exists.
	 */
	public static final int STATUS_WAIT_FOR_SHIPPING = 2;
	public static final int STATUS_WAIT_FOR_RECEIVING = 3;
	public static final int STATUS_UNCOMMENT = 5;
	public static final int STATUS_DONE = 4;
	protected AutoLoadMoreListView listView;
	protected LoadMoreListView listContent;
	protected EmptyView emptyView;
	protected boolean loadEnabled = true;
	/**
	 * Last page loaded successfully; a first-page load resets it to 1 and each successful
	 * load-more adds 1.
	 */
	int currentPage = 1;
	private LinearLayout headerView;
	private AdsClickHandler configManager = AdsClickHandler.getInstance();

	TradeOrderAdapter orderAdapter;
	int orderStatus;
	/**
	 * Order awaiting confirmation, kept so a successful confirm can remove it from the list.
	 */
	Order pendingOrder;
	LoadingDialog loadingDialog;
	GetOrderListRequest orderListRequest;
	ConfirmOrderRequest confirmRequest;

	private String statusName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mz_activity_order);
		// If actionBar is null these calls throw and the failure is only logged; the title setup
		// below is then skipped as well.
		try {
			setSupportProgressBarIndeterminateVisibility(false);
			actionBar.setDisplayShowHomeEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (actionBar != null) {
			// Defaults to STATUS_WAIT_FOR_SHIPPING when the extra is missing.
			orderStatus = getIntent().getIntExtra("fragment_type",
					STATUS_WAIT_FOR_SHIPPING);
			if (orderStatus == STATUS_UNCOMMENT) {
				actionBar.setTitle(R.string.mz_my_umcomment2);
				statusName = "UNCOMMENT";
			} else if (orderStatus == STATUS_WAIT_FOR_SHIPPING) {
				actionBar.setTitle(R.string.mz_my_wait_for_shipping2);
				statusName = "WAIT_FOR_SHIPPING";
			} else if (orderStatus == STATUS_WAIT_FOR_RECEIVING) {
				actionBar.setTitle(R.string.mz_my_wait_for_receiving2);
				statusName = "WAIT_FOR_RECEIVING";
			} else {
				Toast.makeText(this, "错误的页面参数", Toast.LENGTH_SHORT).show();
				// finish() does not return, so the setup below still runs.
				finish();
			}
		}

		listView = (AutoLoadMoreListView) this.findViewById(R.id.list);
		listView.setOnRefreshListener(new OnRefreshListener<LoadMoreListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<LoadMoreListView> refreshView) {
				// Pull-to-refresh finishes any pending list request before reloading page 1.
				if (orderListRequest != null) {
					orderListRequest.finish();
				}
				loadFirstPage();
			}
		});
		listContent = listView.getRefreshableView();
		listContent.setOnLoadMoreHelper(new OnLoadMoreHelper() {
			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		emptyView = (EmptyView) findViewById(R.id.empty_view);
		listContent.setEmptyView(emptyView);
		// The empty view shows a fetching state until the first response arrives.
		emptyView.resetAsFetching();

		headerView = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.mz_list_item_order_header, null);
		listContent.addHeaderView(headerView);
		orderAdapter = new TradeOrderAdapter(this);
		orderAdapter.setTradeOrderListener(this);
		listContent.setAdapter(orderAdapter);
		// The adapter must be set before this call because both list listeners write into its
		// data.
		loadFirstPage();
		this.enableReceiver();
		// EventBus delivers to onEventMainThread; onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		orderAdapter.notifyDataSetChanged();
	}

	public void onEventMainThread(AdsChangedEvent configChangedEvent) {
	}

	@Override
	public void doReceive(Intent intent) {
		super.doReceive(intent);
		if (intent != null
				&& intent.getAction().equals(
						"com.valsaro.mizhe.rating_seccess")) {
			removeOrder(intent.getStringExtra("oid"));
		}
	}

	/**
	 * Removes the first order whose mId equals oid and breaks right away, so the loop never
	 * continues after changing the list; an unknown oid changes nothing. If the list is empty
	 * afterwards, the general no-order empty view is shown.
	 */
	private void removeOrder(String oid) {
		for (Order order : orderAdapter.getOrderData()) {
			if (TextUtils.equals(order.mId, oid)) {
				orderAdapter.getOrderData().remove(order);
				orderAdapter.notifyDataSetChanged();
				break;
			}
		}
		if (orderAdapter.getCount() == 0) {
			emptyView.reset(2130903376, R.string.mz_msg_empty_no_order, -1, R.string.mz_filter_all, retryListener);
		}
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		orderAdapter.release();
		orderAdapter = null;
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Finishes an unfinished previous request first, so at most one list request from here is
	 * pending, then builds a new one for this status with 10 orders per page. Callers set the page
	 * and the listener.
	 */
	final GetOrderListRequest createOrderListRequest() {
		if (orderListRequest != null && !orderListRequest.isFinished) {
			orderListRequest.finish();
		}
		orderListRequest = new GetOrderListRequest();
		orderListRequest.setStatus(orderStatus).setPageSize(10);
		return orderListRequest;
	}

	final void loadFirstPage() {
		orderListRequest = createOrderListRequest();
		orderListRequest.setPage(1).setRequestListener(orderListListener);
		addRequestToQueue(orderListRequest);
	}

	/**
	 * Skipped while a pull-to-refresh runs, so a page-1 reload is not cancelled by a load-more.
	 * Requests page currentPage + 1, e.g. page 3 after two pages have loaded.
	 */
	private void loadNextPage() {
		if (listView.isRefreshing()) {
			return;
		}
		orderListRequest = createOrderListRequest();
		orderListRequest.setPage(currentPage + 1).setRequestListener(
				loadMoreListener);
		addRequestToQueue(orderListRequest);
	}

	@Override
	public void onTradeOrderResult(int result, Object params) {
		// Result codes from the adapter: 0 only redraws; 1 and 2 both remove the given Trade and,
		// if that empties the list, show the empty message for the current status.
		switch (result) {
		case 0:
			orderAdapter.notifyDataSetChanged();
			break;
		case 1:
			orderAdapter.removeTrade((Trade) params);
			orderAdapter.notifyDataSetChanged();

			if (orderAdapter.getCount() == 0) {
				switch (orderStatus) {
				case STATUS_WAIT_FOR_SHIPPING:
					emptyView.reset(2130903376,
							R.string.mz_msg_order_wait_shipping, -1,
							R.string.mz_filter_all, retryListener);
					break;
				case STATUS_WAIT_FOR_RECEIVING:
					emptyView.reset(2130903376,
							R.string.mz_msg_order_wait_receiving, -1,
							R.string.mz_filter_all, retryListener);
					break;
				case STATUS_UNCOMMENT:
					emptyView.reset(2130903376,
							R.string.mz_msg_order_uncomment, -1,
							R.string.mz_filter_all, retryListener);
					break;
				default:
					emptyView.reset(2130903376,
							R.string.mz_msg_empty_no_order, -1,
							R.string.mz_filter_all, retryListener);
					break;
				}
			}
			break;
		case 2:
			orderAdapter.removeTrade((Trade) params);
			orderAdapter.notifyDataSetChanged();

			if (orderAdapter.getCount() == 0) {
				switch (orderStatus) {
				case STATUS_WAIT_FOR_SHIPPING:
					emptyView.reset(2130903376,
							R.string.mz_msg_order_wait_shipping, -1,
							R.string.mz_filter_all, retryListener);
					break;
				case STATUS_WAIT_FOR_RECEIVING:
					emptyView.reset(2130903376,
							R.string.mz_msg_order_wait_receiving, -1,
							R.string.mz_filter_all, retryListener);
					break;
				case STATUS_UNCOMMENT:
					emptyView.reset(2130903376,
							R.string.mz_msg_order_uncomment, -1,
							R.string.mz_filter_all, retryListener);
					break;
				default:
					emptyView.reset(2130903376,
							R.string.mz_msg_empty_no_order, -1,
							R.string.mz_filter_all, retryListener);
					break;
				}
			}
			break;
		default:
		}
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Only the positive button sends the request; on cancel pendingOrder stays set until the next
	 * confirmOrder overwrites it.
	 */
	public void confirmOrder(Order order) {
		this.pendingOrder = order;
		final String oid = order.mId;
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("请收到商品后再确认收货，以免造成不必要的损失。")
				.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sendConfirmOrder(oid);
							}

						})
				.setNegativeButton("取消", null).create().show();
	}

	// 发送确认收货请求并显示不可取消的加载框
	private void sendConfirmOrder(String oid) {
		// An earlier unfinished confirm request is finished before a new one is queued.
		if (confirmRequest != null && !confirmRequest.isFinished) {
			confirmRequest.finish();
		}
		confirmRequest = new ConfirmOrderRequest();
		confirmRequest.setOrderId(oid);
		confirmRequest.setRequestListener(confirmListener);
		addRequestToQueue(confirmRequest);
		// Closes any earlier loading dialog first; the new one cannot be cancelled, and
		// confirmListener dismisses it on success or error.
		dismissLoading();
		loadingDialog = new LoadingDialog(this, 2131492945, 2131231123);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}

	final void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}

	/**
	 * Reloads the first page; serves as the empty view's action button.
	 */
	View.OnClickListener retryListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			loadFirstPage();
		}
	};

	View.OnClickListener actionListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};

	private ApiRequestListener<OrderList> orderListListener = new ApiRequestListener<OrderList>() {
		@Override
		public void onSuccess(OrderList response) {
			// A first-page result replaces the list and resets paging, and its size becomes the
			// badge count for this status.
			currentPage = 1;
			ArrayList<Order> tradeOrders = response.mOrders;
			updateBadgeCount(tradeOrders == null ? 0 : tradeOrders.size());
			orderAdapter.getOrderData().clear();
			if (tradeOrders != null) {
				orderAdapter.getOrderData().addAll(tradeOrders);
			}
			orderAdapter.notifyDataSetChanged();

			listView.onRefreshComplete();
			// Load-more is re-armed after every first-page result, even an empty one.
			listContent.setOnLoadMoreComplete(LoadMoreListView.HAS_MORE);

			if (tradeOrders == null || tradeOrders.size() == 0) {
				if (orderStatus == STATUS_UNCOMMENT) {
					emptyView.reset(2130903376,
							R.string.mz_msg_empty_no_order_comment, -1,
							R.string.mz_filter_all, retryListener);
				} else if (orderStatus == STATUS_WAIT_FOR_SHIPPING) {
					emptyView.reset(2130903376,
							R.string.mz_msg_empty_no_order_wait_shipping, -1,
							R.string.mz_filter_all, retryListener);
				} else if (orderStatus == STATUS_WAIT_FOR_RECEIVING) {
					emptyView.reset(2130903376,
							R.string.mz_msg_empty_no_order_wait_receiving, -1,
							R.string.mz_filter_all, retryListener);
				} else {
					emptyView.reset(2130903376,
							R.string.mz_msg_empty_no_order, -1, R.string.mz_filter_all,
							retryListener);
				}
			}
		}

		@Override
		public void onError(Exception exception) {
			Utils.showApiExceptionMsg(exception);
			// The error view appears only while no later page has loaded; after load-more pages
			// the existing list stays visible.
			if (currentPage == 1) {
				emptyView.reset(2130903376,
						R.string.mz_msg_error_press_to_retry,
						R.drawable.ic_empty_error, R.string.mz_action_retry, retryListener);
			}
			listView.onRefreshComplete();
			listContent.setOnLoadMoreComplete(LoadMoreListView.HAS_MORE);
		}
	};

	ApiRequestListener<OrderList> loadMoreListener = new ApiRequestListener<OrderList>() {
		@Override
		public void onSuccess(OrderList response) {
			// currentPage advances even for an empty page; a null or empty page sets HAS_NO_MORE,
			// which ends loading more.
			currentPage = currentPage + 1;
			ArrayList<Order> tradeOrders = response.mOrders;
			if (tradeOrders != null) {
				orderAdapter.getOrderData().addAll(tradeOrders);
			}
			orderAdapter.notifyDataSetChanged();

			listContent
					.setOnLoadMoreComplete(tradeOrders != null && tradeOrders.size() > 0 ? LoadMoreListView.HAS_MORE
							: LoadMoreListView.HAS_NO_MORE);
		}

		@Override
		public void onError(Exception exception) {
			Utils.showApiExceptionMsg(exception);
			// currentPage is unchanged and HAS_MORE is kept, so the next load-more asks for the
			// same page again.
			listContent.setOnLoadMoreComplete(LoadMoreListView.HAS_MORE);
		}
	};

	ApiRequestListener<CommonData> confirmListener = new ApiRequestListener<CommonData>() {
		@Override
		public void onSuccess(CommonData response) {
			dismissLoading();
			// A null response only closes the dialog; a failed one shows a toast and keeps the
			// order in the list.
			if (response != null) {
				if (response.mSuccess) {
					Utils.showToast(R.string.mz_msg_confirm_order_success);
					if (pendingOrder != null) {
						removeOrder(pendingOrder.mId);
						pendingOrder = null;
					}
				} else {
					Toast.makeText(OrderActivity.this, "确认收货失败。", Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(Exception exception) {
			dismissLoading();
			Utils.showApiExceptionMsg(exception);
		}
	};

	/**
	 * Writes the count into the shared badge field that matches this status; other statuses leave
	 * the badge unchanged.
	 */
	private void updateBadgeCount(int count) {
		Badge badge = BadgeManager.getInstance().getBadge();
		switch (orderStatus) {
		case STATUS_WAIT_FOR_SHIPPING:
			badge.mWaitForShip = count;
			break;
		case STATUS_WAIT_FOR_RECEIVING:
			badge.mWaitForReceive = count;
			break;
		case STATUS_UNCOMMENT:
			badge.mWaitForRate = count;
			break;
		default:
			break;
		}
	}
}
