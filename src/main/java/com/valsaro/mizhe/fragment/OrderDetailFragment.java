/*
 * Shows a paged list of mall orders, 20 per page: pulling down reloads page 1 and pulling up
 * appends the next page. mFragmentType picks a status filter in onCreate, and that filter decides
 * whether a header row is added and which empty-state text appears. Each fetch goes through
 * buildRequest, which calls finish() on the previous request before making a new one. The refresh
 * listener replaces mData and the load-more listener appends to it. Both set the pull mode from
 * the page size and, on error, roll mCurrentPage back to mLastPage. isRefreshing and
 * invalidateOptionsMenu switch between the refresh menu item and the progress spinner.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.adapter.MallOrdersAdapter;
import com.valsaro.mizhe.model.MallOrder;
import com.valsaro.mizhe.model.MallOrderItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetMallOrderItemsRequest;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailFragment extends BaseMizheFragment {

	PullToRefreshListView mPullRefreshListView;
	MallOrdersAdapter mAdapter;
	MenuItem mRefreshItem;
	/**
	 * Read by onCreateOptionsMenu; set before each request and cleared in the listeners'
	 * onComplete.
	 */
	boolean isRefreshing;

	View mHeader;
	View mEmptyView;

	List<MallOrder> mData = new ArrayList<MallOrder>();
	private ListView mListView;
	/**
	 * Page most recently requested; mLastPage is saved before each request so a failed load can
	 * restore it.
	 */
	int mCurrentPage = 1;
	int mLastPage = 1;
	/**
	 * Empty means all orders; it also decides whether the header is shown and picks the
	 * empty-state message.
	 */
	String mOrderStatus = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter shares mData, so the listeners change this list in place and then call
		// notifyDataSetChanged.
		mAdapter = new MallOrdersAdapter(getActivity(), mData);
		// 1007 maps to "" (all orders, with header) and 1008 maps to "1"; any other type keeps the
		// initial "".
		switch (mFragmentType) {
		case 1007:
			mOrderStatus = "";
			break;
		case 1008:
			mOrderStatus = "1";
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mFragmentView = inflater.inflate(R.layout.fragment_mall_orders,
				container, false);

		mPullRefreshListView = (PullToRefreshListView) mFragmentView
				.findViewById(R.id.pull_refresh_list);
		mEmptyView = mFragmentView.findViewById(R.id.emptyOrder);
		// BOTH allows pull-down to reload and pull-up to load more; the listeners narrow this
		// after each load.
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setShowIndicator(false);
		mListView = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getMallOrders();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getMoreMallOrders();
					}

				});
		mHeader = LayoutInflater.from(mApp).inflate(R.layout.header_orders,
				null);
		((TextView) mHeader.findViewById(R.id.tv_header))
				.setText(R.string.mall_should_return);
		// The header is inflated in every case but added to the list only for the unfiltered
		// status.
		if (TextUtils.isEmpty(mOrderStatus)) {
			mListView.addHeaderView(mHeader);
		}

		return mFragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The header is added in onCreateView, before the adapter is set here, which older
		// platform versions require.
		mListView.setAdapter(mAdapter);
		getMallOrders();
	}

	private GetMallOrderItemsRequest mGetMallOrderItemsRequest;

	private GetMallOrderItemsRequest buildRequest() {
		// The previous request is finished before a new one replaces it, so each fetch uses a
		// fresh request object.
		if(mGetMallOrderItemsRequest != null)
			mGetMallOrderItemsRequest.finish();
		mGetMallOrderItemsRequest = new GetMallOrderItemsRequest<MallOrderItems>();
		mGetMallOrderItemsRequest.setTarget(MallOrderItems.class)
				.setSupportCache(false);
		return mGetMallOrderItemsRequest;
	}

	final void getMallOrders() {
		isRefreshing = true;
		getSherlockActivity().invalidateOptionsMenu();

		// Example: on page 3, a refresh saves mLastPage 3 and asks for page 1; if it fails,
		// onError puts mCurrentPage back to 3.
		mLastPage = mCurrentPage;
		mCurrentPage = 1;
		mGetMallOrderItemsRequest = buildRequest();
		mGetMallOrderItemsRequest
				.setPageSize(20)
				.setPage(mCurrentPage)
				.setStatus(mOrderStatus);
		mGetMallOrderItemsRequest
				.setRequestListener(mRefreshMallOrderRequestListener);
		mApp.getRequestQueue().add(mGetMallOrderItemsRequest);

	}

	final void getMoreMallOrders() {
		isRefreshing = true;
		getSherlockActivity().invalidateOptionsMenu();

		mLastPage = mCurrentPage;
		// Example: after page 2, pulling up saves mLastPage 2 and asks for page 3; if it fails,
		// mCurrentPage returns to 2.
		mCurrentPage++;
		mGetMallOrderItemsRequest = buildRequest();
		mGetMallOrderItemsRequest
				.setPageSize(20)
				.setPage(mCurrentPage)
				.setStatus(mOrderStatus);
		mGetMallOrderItemsRequest
				.setRequestListener(mGetMoreMallOrderRequestListener);
		mApp.getRequestQueue().add(mGetMallOrderItemsRequest);

	}

	private ApiRequestListener mRefreshMallOrderRequestListener = new ApiRequestListener<MallOrderItems>() {
		@Override
		public void onComplete() {
			isRefreshing = false;
			getSherlockActivity().invalidateOptionsMenu();

			// Uses mData as it stands when onComplete runs. With no orders, the empty view
			// replaces the header and pulling is disabled entirely.
			if (mData.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				if (mHeader != null) {
					mHeader.setVisibility(View.GONE);
				}
				mPullRefreshListView.setMode(Mode.DISABLED);
				// Each status value gets its own empty-state text; "2" reuses the same text as
				// "1".
				if (mOrderStatus.equals("0")) {
					((TextView) mEmptyView.findViewById(R.id.tv_info))
							.setText(R.string.order_list_all);
				} else if (mOrderStatus.equals("1")) {
					((TextView) mEmptyView.findViewById(R.id.tv_info))
							.setText(R.string.order_list_pay);
				} else if (mOrderStatus.equals("2")) {
					((TextView) mEmptyView.findViewById(R.id.tv_info))
							.setText(R.string.order_list_pay);
				} else if (mOrderStatus.equals("-1")) {
					((TextView) mEmptyView.findViewById(R.id.tv_info))
							.setText(R.string.order_list_close);
				} else if (mOrderStatus.equals("")) {
					((TextView) mEmptyView.findViewById(R.id.tv_info))
							.setText(R.string.order_list_emptyContent_allOrder);
				}
				((TextView) mEmptyView.findViewById(R.id.tv_holder))
						.setText(R.string.mall_should_return);
				((Button) mEmptyView.findViewById(R.id.btn_main))
						.setText(R.string.button_come_on);
				((Button) mEmptyView.findViewById(R.id.btn_main))
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										HomeActivity.class);
								// CLEAR_TOP brings an existing HomeActivity forward and drops the
								// activities above it; the extra picks the rebate tab.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("tab",
										Consts.tabPositions.get("rebate"));
								IntentUtils.startActivityAnimFromLeft(
										getActivity(), intent);
							}

						});
			} else {
				mEmptyView.setVisibility(View.GONE);
				if (mHeader != null) {
					mHeader.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onSuccess(MallOrderItems result) {
			mPullRefreshListView.onRefreshComplete();
			mLastPage = mCurrentPage;
			// A refresh replaces the list instead of appending, so earlier pages are dropped.
			mData.clear();
			if (result.mallOrderList != null) {
				mData.addAll(result.mallOrderList);
			}

			// A full page of 20 means more may exist, so pull-up stays enabled. Example: 20 rows
			// gives BOTH, 7 rows gives PULL_FROM_START.
			if (result.mallOrderList != null
					&& result.mallOrderList.size() >= 20) {
				mPullRefreshListView.setMode(Mode.BOTH);
			} else {
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			mPullRefreshListView.onRefreshComplete();
			// The failed request's page is discarded, so the next load-more asks for the page
			// after the last one that succeeded.
			mCurrentPage = mLastPage;
		}

	};

	private ApiRequestListener mGetMoreMallOrderRequestListener = new ApiRequestListener<MallOrderItems>() {
		@Override
		public void onComplete() {
			// Unlike the refresh listener, this one leaves the empty view and header as they are.
			isRefreshing = false;
			getSherlockActivity().invalidateOptionsMenu();
		}

		@Override
		public void onSuccess(MallOrderItems result) {
			mPullRefreshListView.onRefreshComplete();
			mLastPage = mCurrentPage;
			// Appends after the existing rows; the same 20-row rule decides whether pull-up stays
			// enabled.
			if (result.mallOrderList != null) {
				mData.addAll(result.mallOrderList);
			}
			if (result.mallOrderList != null
					&& result.mallOrderList.size() >= 20) {
				mPullRefreshListView.setMode(Mode.BOTH);
			} else {
				mPullRefreshListView.setMode(Mode.PULL_FROM_START);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			mPullRefreshListView.onRefreshComplete();
			mCurrentPage = mLastPage;
		}
	};

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes any items already in the menu, then adds a single refresh item with id 1, which
		// onOptionsItemSelected handles.
		menu.clear();
		mRefreshItem = menu.add(0, 1, 0, getString(R.string.refresh));
		mRefreshItem.setIcon(R.drawable.ic_refresh_inverse);
		mRefreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// While a load is running, the refresh item is hidden and the indeterminate progress
		// spinner is shown instead.
		if (isRefreshing) {
			mRefreshItem.setVisible(false);
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					true);
		} else {
			getSherlockActivity().setSupportProgressBarIndeterminateVisibility(
					false);
			mRefreshItem.setVisible(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// A menu refresh reloads from page 1, the same as pulling down.
			getMallOrders();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDetach() {
		// Finishes any pending request when the fragment leaves its activity.
		if(mGetMallOrderItemsRequest != null)
			mGetMallOrderItemsRequest.finish();
		super.onDetach();
	}

}
