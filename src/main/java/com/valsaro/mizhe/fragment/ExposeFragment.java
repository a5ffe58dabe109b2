/*
 * Shows expose items in a pull-to-refresh list and opens a detail screen when one is tapped. The
 * category in cat chooses the source. Two fixed category names each load one whole list through
 * their own reusable request. Any other value loads page by page: onRefresh fetches page 1, and
 * onMore fetches the next page when an idle scroll reaches the end. Every listener writes into the
 * shared mData list that the adapter displays, and mCurrentPage with mLastPage lets a failed page
 * request roll the counter back.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.ExposeDetailActivity;
import com.valsaro.mizhe.adapter.ExposeAdapter;
import com.valsaro.mizhe.model.ExposeItem;
import com.valsaro.mizhe.model.Exposes;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetExposeHotsRequest;
import com.valsaro.mizhe.model.net.request.GetExposePromotionsRequest;
import com.valsaro.mizhe.model.net.request.GetExposesRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExposeFragment extends BaseMizheFragment {
	PullToRefreshListView mPullListView;
	public ListView mListView;
	View mEmptyView, emptyView, mProgressBar;
	ExposeAdapter mExposeAdapter;
	/**
	 * The backing list handed to the adapter in onCreateView. Every listener clears or extends
	 * this same instance, so the adapter always reads the current items.
	 */
	ArrayList<ExposeItem> mData = new ArrayList<ExposeItem>();
	ExposeItem mTmpExposeItem;
	List<ExposeItem> promotionList = new ArrayList<ExposeItem>();
	List<ExposeItem> hotList = new ArrayList<ExposeItem>();
	/**
	 * Defaults to "all" until the arguments or onReloadData change it. Only "all" gets cached list
	 * requests, and the two special names route to the promotions and hots requests.
	 */
	String cat = "all";

	/**
	 * mCurrentPage is the page last requested, and mLastPage keeps the prior value for rollback.
	 * Example: on page 2, onMore sets mLastPage=2 and mCurrentPage=3; if that request fails,
	 * onError puts mCurrentPage back to 2.
	 */
	int mCurrentPage = 1;
	int mLastPage = 1;
	int mFirstVisibleItem;
	int mVisibleItemCount;
	int mTotalItemCount;
	/**
	 * Total item count at which the last load-more fired, or -1 for none. It stops a second idle
	 * scroll at the same end from requesting the same page again.
	 */
	int mSavedLastVisibleIndex = -1;

	View mFooterLoadingView;

	/**
	 * Checked before any scroll-triggered load. It is cleared when a reply shows no further items
	 * or when a special category is showing.
	 */
	boolean mCanScrollLoadMore = true;
	
	private GetExposesRequest<Exposes> mGetExposesRequest;
	private GetExposePromotionsRequest mGetExposePromotionsRequest;
	private GetExposeHotsRequest mGetExposeHotsRequest;

	/**
	 * Listener for page-1 loads, which replace the whole list.
	 */
	private ApiRequestListener mRefreshListener = new ApiRequestListener<Exposes>() {

		@Override
		public void onComplete() {
			mPullListView.onRefreshComplete();
			// With no items, both empty views show, the spinner hides and pulling is disabled, so
			// the user retries by tapping mEmptyView. Otherwise only pull-from-top is enabled.
			if (mData.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mPullListView.setMode(Mode.DISABLED);
			} else {
				mPullListView.setMode(Mode.PULL_FROM_START);
				emptyView.setVisibility(View.GONE);
				mPullListView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
			}
			mExposeAdapter.notifyDataSetChanged();
			// The content was replaced, so the list jumps back to the top.
			mListView.setSelection(0);
		}

		@Override
		public void onSuccess(Exposes exposes) {
			setPullToRefreshSubLabel();
			// The load time is stored in seconds; notifyAdapterUpdate multiplies it back by 1000
			// to compare it with the clock.
			PreferenceUtils.setLong(mApp, "mizhe_pref_zhi", System.currentTimeMillis()/1000);

			mData.clear();
			mData.addAll(exposes.exposeItemList);
			// More pages exist only if this page was non-empty and the server count exceeds what
			// is held. Example: count 45 with 20 loaded gives true; once page 3 brings the total
			// to 45 it gives false.
			if (!exposes.exposeItemList.isEmpty() && exposes.count > mData.size()) {
				mCanScrollLoadMore = true;
			} else {
				mCanScrollLoadMore = false;
			}
		}

		@Override
		public void onError(Exception e) {
			// A failed refresh restores the page number that onRefresh saved.
			mCurrentPage = mLastPage;

			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}

		}

	};

	/**
	 * Listener for pages after the first; it appends rather than replaces.
	 */
	private ApiRequestListener mGetMoreListener = new ApiRequestListener<Exposes>() {
		@Override
		public void onComplete() {
			mFooterLoadingView.setVisibility(View.GONE);
			// Reset so that reaching the new end of the list can trigger the next page.
			mSavedLastVisibleIndex = -1;
			mExposeAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(Exposes exposes) {
			// The page is committed only on success, so a later error rolls back to this page.
			mLastPage = mCurrentPage;
			mData.addAll(exposes.exposeItemList);
			if (!exposes.exposeItemList.isEmpty() && exposes.count > mData.size()) {
				mCanScrollLoadMore = true;
			} else {
				mCanScrollLoadMore = false;
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
			mCurrentPage = mLastPage;
			// Re-enabled so the user can retry the same page by scrolling to the end again.
			mCanScrollLoadMore = true;
		}

	};

	/**
	 * The promotions category arrives in one response with no paging, so onComplete turns
	 * load-more off.
	 */
	private ApiRequestListener mGetExposePromotionsListener = new ApiRequestListener<Exposes>() {

		@Override
		public void onComplete() {
			mPullListView.onRefreshComplete();
			if (promotionList.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
			mExposeAdapter.notifyDataSetChanged();
			mListView.setSelection(0);
			mCanScrollLoadMore = false;
		}

		@Override
		public void onSuccess(Exposes exposes) {
			// promotionList keeps its own copy, and mData is refilled from it so the adapter shows
			// it.
			promotionList.clear();
			promotionList.addAll(exposes.exposeItemList);

			mData.clear();
			mData.addAll(promotionList);

		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}

	};

	/**
	 * Works the same way as the promotions listener, for the hots category.
	 */
	private ApiRequestListener mGetExposeHotsListener = new ApiRequestListener<Exposes>() {

		@Override
		public void onComplete() {
			mPullListView.onRefreshComplete();
			if (hotList.size() == 0) {
				mEmptyView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
			}
			mExposeAdapter.notifyDataSetChanged();
			mListView.setSelection(0);
			mCanScrollLoadMore = false;
		}

		@Override
		public void onSuccess(Exposes exposes) {
			hotList.clear();
			hotList.addAll(exposes.exposeItemList);

			mData.clear();
			mData.addAll(hotList);
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException(e);
			}
		}

	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MizheLog.d("mzdebug", "expose fragment onCreate");
        Bundle bundle = getArguments();
        if (bundle != null) {
        	cat = bundle.getString("cat_id");
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		MizheLog.d("mzdebug", "expose fragment onCreateView");
		mFragmentView = inflater.inflate(R.layout.fragment_expose, container, false);
		assert mFragmentView != null;
		mEmptyView = mFragmentView.findViewById(R.id.vw_empty);
		emptyView = mFragmentView.findViewById(android.R.id.empty);
		mProgressBar = mFragmentView.findViewById(R.id.pb_expose_loading);
		mPullListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.ptr_listview);
		// Pull-down reloads whatever category is active. Pull-up does nothing, and the refresh
		// listener only ever sets PULL_FROM_START or DISABLED.
		mPullListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadCategory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

		});
		mListView = mPullListView.getRefreshableView();

		mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_footer_loading, null);
		mListView.addFooterView(mFooterLoadingView);
		// Hidden until onMore shows it; mGetMoreListener and onReloadData hide it again.
		mFooterLoadingView.setVisibility(View.GONE);

		mExposeAdapter = new ExposeAdapter(getActivity(), mData);
		mListView.setAdapter(mExposeAdapter);
		// ListView shows emptyView by itself whenever the adapter has no rows.
		mListView.setEmptyView(emptyView);

		// The first load may use cached data for the "all" category.
		onRefresh(true);
		return mFragmentView;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MizheLog.d("mzdebug", "expose fragment onActivityCreated");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count header rows, so subtracting them gives the mData index. The
				// bounds check drops taps on the footer, whose index equals mData.size().
				position = position - mListView.getHeaderViewsCount();
				if (position < 0 || position >= mData.size()) {
					return;
				}

				MobclickAgent.onEvent(getActivity(), "kZhiItemViews");
				Intent intent = new Intent(getActivity(), ExposeDetailActivity.class);
				// Kept so that notifyDataChange can later mark this item as voted.
				mTmpExposeItem = mData.get(position);
				intent.putExtra("expose_item", mTmpExposeItem);
				IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
			}
		});

		// Images pause loading while the list is dragged but keep loading during flings. The inner
		// listener also receives every scroll event.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断滚动到底部
					if (!mCanScrollLoadMore) {
						return;
					}

					// The sum equals the total only when the last row, the footer, is on screen.
					// Example: first 15, visible 5, total 20 triggers a load. Requiring
					// mFirstVisibleItem != 0 skips lists that fit on one screen.
					int lastVisibleIndex = mFirstVisibleItem + mVisibleItemCount;
					if (mVisibleItemCount > 0 && lastVisibleIndex == mTotalItemCount && mFirstVisibleItem != 0
							&& lastVisibleIndex != mSavedLastVisibleIndex) {
						mSavedLastVisibleIndex = lastVisibleIndex;

						// The two special categories have no paging.
						if (!cat.equals("精选活动") && !cat.equals("热门爆料")) {
							onMore();// 加载更多
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mVisibleItemCount = visibleItemCount;
				mFirstVisibleItem = firstVisibleItem;
				mTotalItemCount = totalItemCount;
			}
		}));

		mEmptyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty view is swapped for the spinner before the retry starts.
				mEmptyView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.VISIBLE);
				loadCategory();
			}
		});
    }

	/**
	 * Dispatches on cat. For paged categories it bypasses the cache by passing false.
	 */
	final void loadCategory() {
		if (cat.equals("精选活动")) {
			getExposePromotions();
		} else if(cat.equals("热门爆料")) {
			getExposeHots();
		} else {
			onRefresh(false);
		}
	}

	/**
	 * Puts the current date and time in the last-updated text of the pull header.
	 */
	final void setPullToRefreshSubLabel() {
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}


	/**
	 * Does nothing if the category is unchanged. Otherwise it finishes and nulls every request so
	 * the promotions and hots requests get rebuilt, then clears the list. setRefreshing then
	 * starts the pull-down path, which calls loadCategory with the new cat.
	 */
	public void onReloadData(String strCat) {
		if (!cat.equals(strCat)) {
			cat = strCat;
			if (mGetExposesRequest != null) {
				mGetExposesRequest.finish();
				mGetExposesRequest = null;
			}
			if (mGetExposePromotionsRequest != null) {
				mGetExposePromotionsRequest.finish();
				mGetExposePromotionsRequest = null;
			}
			if (mGetExposeHotsRequest != null) {
				mGetExposeHotsRequest.finish();
				mGetExposeHotsRequest = null;
			}
			mFooterLoadingView.setVisibility(View.GONE);
			mSavedLastVisibleIndex = -1;
			// Clears any refresh indicator left over from the old category.
			mPullListView.onRefreshComplete();
			mData.clear();
			mExposeAdapter.notifyDataSetChanged();
			mPullListView.setRefreshing();
		}
	}

	/**
	 * Finishes any earlier list request before replacing it, so at most one list request is held
	 * at a time.
	 */
	private GetExposesRequest buildRequest() {
		if (mGetExposesRequest != null) {
			mGetExposesRequest.finish();
		}
		mGetExposesRequest = new GetExposesRequest<Exposes>();
		mGetExposesRequest.setTarget(Exposes.class);
		return mGetExposesRequest;
	}

	/**
	 * Advances the page before building the request; mGetMoreListener then commits or rolls back
	 * that page.
	 */
	final void onMore() {
		mFooterLoadingView.setVisibility(View.VISIBLE);
		mLastPage = mCurrentPage;
		mCurrentPage++;
		mGetExposesRequest = buildRequest();
		mGetExposesRequest.setSupportCache(false);
		mGetExposesRequest.setCat(cat).setPage(mCurrentPage).setTag("").setPageSize(20);
		mGetExposesRequest.setRequestListener(mGetMoreListener);
		mApp.getRequestQueue().add(mGetExposesRequest);
	}

	/**
	 * Resets to page 1 but saves the old page in mLastPage so onError can restore it.
	 */
	public void onRefresh(boolean useCache) {
		mLastPage = mCurrentPage;
		mCurrentPage = 1;

		mGetExposesRequest = buildRequest();

		if (cat.equals("all")) {
			// cache for 30 minutes
			mGetExposesRequest.setSupportCache(true).setUseCacheForDisplay(useCache).setCacheKey("expose_" + cat)
					.setCacheExpires(1800L);
		} else {
			mGetExposesRequest.setSupportCache(false);
		}
		mGetExposesRequest.setCat(cat).setTag("").setPage(mCurrentPage).setPageSize(20);

		mGetExposesRequest.setRequestListener(mRefreshListener);
		mApp.getRequestQueue().add(mGetExposesRequest);
	}

	final void getExposePromotions() {

		// Built once and re-added on every refresh with the same listener until the category changes.
		if(mGetExposePromotionsRequest == null) {
			mGetExposePromotionsRequest  = new GetExposePromotionsRequest<Exposes>();
			mGetExposePromotionsRequest.setSupportCache(false)
		   .setTarget(Exposes.class).setRequestListener(mGetExposePromotionsListener);
		}
		mApp.getRequestQueue().add(mGetExposePromotionsRequest);
	}
	
	final void getExposeHots() {
		if(mGetExposeHotsRequest == null) {
			mGetExposeHotsRequest = new GetExposeHotsRequest<Exposes>();
			
			mGetExposeHotsRequest.setSupportCache(false)
		   .setTarget(Exposes.class).setRequestListener(mGetExposeHotsListener);
		}
		mApp.getRequestQueue().add(mGetExposeHotsRequest);
	}


	/**
	 * Marks the item opened last as voted and redraws. The object is changed in place, so set
	 * writes the same reference back.
	 */
	public void notifyDataChange() {
		if (mTmpExposeItem != null) {
			int index = mData.indexOf(mTmpExposeItem);
			mTmpExposeItem.isVoted = 1;
			mData.set(index, mTmpExposeItem);
			mExposeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing before the view exists or while the stored time is 0. Example: a stored
	 * 1,000,000 s becomes stale once the clock passes 1,001,800,000 ms.
	 */
	public void notifyAdapterUpdate() {
		if (mExposeAdapter != null) {
			long lastTime = PreferenceUtils.getLong(mApp, "mizhe_pref_zhi");
			if (lastTime != 0 ) {
				// refresh when the last update is older than half an hour
				if (lastTime*1000 + 1800000L < System.currentTimeMillis()) {
					mPullListView.setRefreshing();
			    }
			}
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// A view can have only one parent, so the fragment view is removed from its container
		// here.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
	}

	@Override
	public void onDetach() {
		// Unlike onReloadData, this finishes each held request but leaves the fields set.
		if (mGetExposesRequest != null) {
			mGetExposesRequest.finish();
		}
		if (mGetExposeHotsRequest != null) {
			mGetExposeHotsRequest.finish();
		}
		if (mGetExposePromotionsRequest != null) {
			mGetExposePromotionsRequest.finish();
		}
		super.onDetach();
	}

}
