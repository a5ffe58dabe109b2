/*
 * Shows a paged list of recommended items for the product open in ProductDetailActivity.
 * onCreateView builds the list, empty view and adapter, hooks up RecomLoadMoreHandler and
 * RecomScrollListener, and starts the first-page request. RecomFirstPageListener and
 * RecomNextPageListener fill the adapter and set page and hasMore, and loadNextPage and the
 * load-more handler read those fields back. The single request field holds the request in flight.
 * The fragment adds itself to the activity's scrollListeners in onCreate and removes itself in
 * onDestroy.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.ViewField;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.module.product_detail.ProductDetailActivity;
import com.valsaro.mizhe.module.product_detail.adapter.RecomAdapter;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.module.product_detail.model.RecomList;
import com.valsaro.mizhe.module.product_detail.request.GetMartShowRecomRequest;
import com.valsaro.mizhe.views.NestedListView;

import java.util.ArrayList;

public class MartShowRecomFragment extends BaseFragment implements ProductDetailActivity.ScrollTopListener {

	@ViewField
	NestedListView listView;
	@ViewField
	EmptyView emptyView;
	ProductDetailActivity activity;
	RecomAdapter adapter;
	GetMartShowRecomRequest request;
	int itemId;
	/**
	 * The page listeners set this to true while the server's reported total exceeds the items
	 * held, and RecomLoadMoreHandler.canLoadMore reads it.
	 */
	boolean hasMore;
	/**
	 * Last page loaded: the listeners set it to 1 after a first page and add 1 after each further
	 * page.
	 */
	int page;
	private ItemDetail itemDetail;
	private RequestListener<RecomList> firstPageListener = new RecomFirstPageListener(this);
	RequestListener<RecomList> nextPageListener = new RecomNextPageListener(this);

	public MartShowRecomFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	// Requests the following page only when no request is still running.
	final void loadNextPage() {
		if (request == null || request.isFinished) {
			// Asks for page plus one, so with page at 2 the request is for page 3; page itself
			// only moves when the reply arrives.
			request = new GetMartShowRecomRequest().setIid(itemId).setPage(page + 1).setDefaultPageSize();
			request.setRequestListener(nextPageListener);
			addRequestToQueue(request);
		}
	}

	@Override
	public final void onScrollTop() {
		if (adapter.getCount() > 0) {
			listView.setSelection(0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ProductDetailActivity) getActivity();
		// getActivity must be a ProductDetailActivity or the cast fails; this add is paired with
		// the remove in onDestroy.
		activity.scrollListeners.add(this);
	}

	@Override
	public void onDestroy() {
		activity.scrollListeners.remove(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_recom_list_view, container, false);
		itemId = activity.getProductId();
		itemDetail = activity.getItemDetail();
		ListView temp = (ListView) view.findViewById(R.id.listview);
		emptyView = (EmptyView) view.findViewById(R.id.ev_empty);
		emptyView.showLoading();
		temp.setEmptyView(emptyView);

		adapter = new RecomAdapter(getActivity(), new ArrayList<>());
		temp.setAdapter(adapter);

		listView = (NestedListView) temp;
		listView.setParentProvider(activity.shareListener);
		listView.setLoadMoreListener(new RecomLoadMoreHandler(this));
		listView.setOnScrollListener(new RecomScrollListener(this));

		loadFirstPage();

		return view;
	}

	final void loadFirstPage() {
		// Any unfinished request, of either kind, is finished and dropped before the first-page
		// request replaces it; page returns to 1 only in the reply listener.
		if (request != null && !request.isFinished) {
			request.finish();
			request = null;
		}
		request = new GetMartShowRecomRequest().setIid(itemId).setPage(1).setDefaultPageSize();
		request.setRequestListener(firstPageListener);
		addRequestToQueue(request);
	}
}
