/*
 * Shows tomorrow's brand shops in a pull-to-refresh list that loads ten per page. onCreateView
 * finds the views and adds a hidden loading footer, and onActivityCreated attaches the adapter
 * over mData, wires the scroll listener and requests page 1. TomorrowRefreshListener reloads page
 * 1 through getTomorrowData, and TomorrowScrollListener asks for the next page through
 * getMoreData. Both methods reuse one request object and only swap its listener. The listener
 * classes then fill mData and update the views by reading and writing this fragment's
 * package-private fields directly.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.BrandTuanAdapter;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetBrandShopTomorrowItemsRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

public class TomorrowBrandTuanFragment extends BaseMizheFragment{
	PullToRefreshListView mPullListView;
	View mProgressBar;
	View mNoData;
	BrandTuanAdapter mAdapter;
	/**
	 * The adapter is built over this list, and both request listeners change it, so the adapter
	 * shows changes only after notifyDataSetChanged.
	 */
	ArrayList<Object> mData = new ArrayList<Object>();

	View mFooterLoadingView;

	/**
	 * One-based page number. getMoreData raises it before sending, and TomorrowGetMoreListener
	 * lowers it again when the request fails.
	 */
	int mCurrentPage = 1;
	/**
	 * Bottom index that last triggered a load-more, or -1 for none. It stops the same bottom from
	 * firing twice and is reset when that request completes.
	 */
	int mSavedLastVisibleIndex = -1;
	/**
	 * TomorrowGetMoreListener sets this false when a page comes back empty, which keeps
	 * TomorrowScrollListener from asking for more.
	 */
	boolean mCanScrollLoadMore = true;

	private final int COUNT_PER_PAGE = 10;
	private String cat = "all";
	/**
	 * A single request object serves both the first-page and the next-page calls, created lazily
	 * on first use.
	 */
	private GetBrandShopTomorrowItemsRequest<BrandShopItems> mBrandRequest;

	private View mEmptyView;
	public ListView mListView;

	private ApiRequestListener mBrandListener = new TomorrowBrandListener(this);
	private ApiRequestListener mGetMoreListener = new TomorrowGetMoreListener(this);

	public TomorrowBrandTuanFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_tuan_tomorrow, container, false);
		mPullListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.tuan_list_view);
		mEmptyView = mFragmentView.findViewById(android.R.id.empty);
		mNoData = mFragmentView.findViewById(R.id.tuan_no_data);
		mProgressBar = mFragmentView.findViewById(R.id.tuan_progress);

		// The footer is inflated with no parent and stays hidden until getMoreData shows it.
		mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_loading, null);
		mFooterLoadingView.setVisibility(View.GONE);

		mPullListView.setOnRefreshListener(new TomorrowRefreshListener(this));
		mListView = mPullListView.getRefreshableView();
		mListView.setEmptyView(mEmptyView);

		// The footer is added here, before setAdapter runs in onActivityCreated, because older
		// Android versions reject addFooterView after an adapter is set.
		mListView.addFooterView(mFooterLoadingView);

		return mFragmentView;
	}

	/**
	 * @see Fragment#onActivityCreated(Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mAdapter = new BrandTuanAdapter(getActivity(), mData, true);
		mListView.setAdapter(mAdapter);
		// This pauses image loading while the user drags but not during a fling, and forwards
		// every scroll event to TomorrowScrollListener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false,
				new TomorrowScrollListener(this)));
		setPullToRefreshSubLabel();
		getTomorrowData();
	}

	/**
	 * The three fields below hold the last values reported by onScroll, and they are read when
	 * scrolling goes idle.
	 */
	int mFirstVisibleItem;
	int mVisibleItemCount;
	int mTotalItemCount;

	final void setPullToRefreshSubLabel() {
		// The current time, formatted with abbreviated date and time, becomes the pull header's
		// last-updated label.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	final void getTomorrowData() {
		// The page is reset first, so a refresh always starts again from page 1, whatever page
		// scrolling had reached.
		mCurrentPage = 1;
		if (mBrandRequest == null) {
			mBrandRequest = new GetBrandShopTomorrowItemsRequest<BrandShopItems>();
			mBrandRequest.setSupportCache(false).setTarget(BrandShopItems.class);
		}
		// mBrandListener handles this response, so the result replaces mData instead of being
		// appended.
		mBrandRequest.setCat(cat).setPage(mCurrentPage).setPageSize(COUNT_PER_PAGE).setCat("all").setRequestListener(mBrandListener);
		mApp.getRequestQueue().add(mBrandRequest);
	}

	final void getMoreData() {
		// The page is raised before the request. If the request fails,
		// TomorrowGetMoreListener.onError undoes this.
		mCurrentPage++;
		// The footer stays visible until TomorrowGetMoreListener.onComplete hides it.
		mFooterLoadingView.setVisibility(View.VISIBLE);
		if (mBrandRequest == null) {
			mBrandRequest = new GetBrandShopTomorrowItemsRequest<BrandShopItems>();
			mBrandRequest.setSupportCache(false).setTarget(BrandShopItems.class);
		}
		mBrandRequest.setPage(mCurrentPage).setCat(cat).setPageSize(COUNT_PER_PAGE).setCat("all");
		// mGetMoreListener appends the returned page to mData instead of replacing it.
		mBrandRequest.setRequestListener(mGetMoreListener);
		mApp.getRequestQueue().add(mBrandRequest);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
