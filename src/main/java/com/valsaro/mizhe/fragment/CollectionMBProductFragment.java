/*
 * Shows the user's saved items in a pull-to-refresh list and lets the user delete a selection of
 * them in an edit mode. The host activity turns that mode on and off. getCollections queues a
 * paged list request, and its listener appends each page to the adapter. The listener also counts
 * loaded rows against the server total to decide when to drop the loading footer. It also writes
 * each page's item ids and begin times to preferences and updates reminders from the old to the
 * new stored begin time. The scroll listener asks for the next page, and delCollection sends the
 * checked product ids, then updates the adapter, the preferences and the reminders the same way.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.CollectionMiBeiActivity;
import com.valsaro.mizhe.adapter.CollectionMBProductAdapter;
import com.valsaro.mizhe.model.CollectionMBProductList;
import com.valsaro.mizhe.model.CollectionMibeiProduct;
import com.valsaro.mizhe.model.CollectionMibeiProducts;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.FavorItem;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.DeleteMBCollectionRequest;
import com.valsaro.mizhe.model.net.request.GetMBCollectionListRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MBEventReminderScheduler;
import com.valsaro.mizhe.utils.MainTab;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 米贝收藏中的商品列表
 */
public class CollectionMBProductFragment extends BaseMizheFragment {

	PullToRefreshListView mListView;
	CollectionMBProductAdapter mAdapter;
	GetMBCollectionListRequest mGetCollectionListRequest;
	/**
	 * Total item count reported by the last response; mLoaded is compared against it to tell
	 * whether more pages remain.
	 */
	int mCount = 0;
	/**
	 * Last page number received; a load-more asks for this plus one.
	 */
	int mCurrentPage;
	View mFooterLoadingView;
	/**
	 * Tracks whether the footer view is currently inside llRoot, so it is added or removed at most
	 * once per state change.
	 */
	boolean mHasFooter;

	EmptyView mEmptyView;
	int mLoaded = 0;// 已经加载的商品数目
	/**
	 * Wrapper added once as the list footer, so the loading view can be removed and re-added
	 * inside it without touching the ListView's own footer list.
	 */
	LinearLayout llRoot;

	/**
	 * Holds only the latest page's items, because it is cleared on every successful load;
	 * onActivityResult reads it.
	 */
	List<FavorItem> favorData = new ArrayList<FavorItem>();

	LoadingDialog mLoadingDialog;

	/**
	 * Pull-to-refresh is disabled so a reload cannot replace the rows while items are being
	 * checked.
	 */
	public void startActionMode() {
		mAdapter.changeMode(true);
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the adapter's selection map after leaving edit mode.
	 */
	public void finishActionMode() {
		mAdapter.changeMode(false);
		mAdapter.notifyDataSetChanged();
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter.clearMap();
	}

	/**
	 * Returns false until onCreateView has created the adapter, so callers may ask early.
	 */
	public boolean getChangeMode() {
		if (mAdapter == null)
			return false;
		else
			return mAdapter.getChange();
	}

	public int getCollectionCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public void onCreate(Bundle argv) {
		super.onCreate(argv);
		// Created here so that delCollection and the delete listener's onComplete always find the
		// dialog.
		mLoadingDialog = new LoadingDialog(getActivity(),
				R.style.LoadingDialog, R.string.delcollectionloading);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_collection_product, container, false);

		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_listview);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCollections(true);
			}
		});
		mListView.getRefreshableView().setOnScrollListener(mOnGetMoreListener);
		mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_last_item, null);
		mFooterLoadingView.setVisibility(View.VISIBLE);
		// The footer starts attached, so this flag begins true to match.
		mHasFooter = true;
		llRoot = new LinearLayout(getActivity());
		llRoot.addView(mFooterLoadingView);
		mListView.getRefreshableView().addFooterView(llRoot);

		mEmptyView = (EmptyView) findViewById(R.id.empty);
		mEmptyView.reset(2130903376, 2131231068, -1, -1, null);
		mListView.setEmptyView(mEmptyView);

		mAdapter = new CollectionMBProductAdapter(getActivity(), this);
		mListView.setAdapter(mAdapter);
		// The first load is a refresh, so it asks for page 1.
		getCollections(true);
		return mFragmentView;
	}

	final void getCollections() {
		getCollections(false);
	}

	/**
	 * If a request is still running, a refresh cancels and replaces it, while a load-more is
	 * dropped. After page 2 arrives, a load-more asks for page 3.
	 */
	final void getCollections(boolean refresh) {
		if (mGetCollectionListRequest != null
				&& !mGetCollectionListRequest.isFinished) {
			if (refresh) {// a refresh cancels the running request
				mGetCollectionListRequest.finish();
			} else {
				return;
			}
		}

		mGetCollectionListRequest = new GetMBCollectionListRequest();
		if (refresh) {
			mGetCollectionListRequest.setPage(1);
			// Hidden on refresh because the pull header already shows progress.
			mFooterLoadingView.setVisibility(View.GONE);
		} else {
			mGetCollectionListRequest.setPage(mCurrentPage + 1);
			mFooterLoadingView.setVisibility(View.VISIBLE);
		}

		mGetCollectionListRequest.setPageSize(100);
		mGetCollectionListRequest
				.setRequestListener(mGetCollectionListRequestListener);
		addRequestToQueue(mGetCollectionListRequest);
		// Shows the fetching state; the empty view is visible only while the adapter has no rows.
		mEmptyView.resetAsFetching();
	}

	private ApiRequestListener<CollectionMBProductList> mGetCollectionListRequestListener = new ApiRequestListener<CollectionMBProductList>() {

		@Override
		public void onSuccess(CollectionMBProductList response) {
			// Page 1 starts a fresh list: clear the rows and the counter, and re-attach the footer
			// if a previous full load removed it.
			if (response.page == 1) {
				mAdapter.clear();
				mLoaded = 0;
				if (!mHasFooter) {
					mHasFooter = true;
					llRoot.addView(mFooterLoadingView);
				}
			}

			mCount = response.count;
			mCurrentPage = response.page;
			mLoaded += response.mFavorItems.size();
			// The match must be exact. With a count of 150, page 1 brings 100 and the footer
			// stays; page 2 brings 50, mLoaded reaches 150, and the footer is removed.
			if (mLoaded == response.count && mHasFooter) {
				mHasFooter = false;
				llRoot.removeView(mFooterLoadingView);
			}
			favorData.clear();
			favorData.addAll(response.mFavorItems);
			List<FavorItem> list = response.mFavorItems;
			mAdapter.append(list);
			mAdapter.notifyDataSetChanged();
			((CollectionMiBeiActivity)getActivity()).invalidateOptionsMenu();//刷新编辑按钮
			// 记录MB异步预告
			CollectionMibeiProducts collections = new CollectionMibeiProducts();
			// Builds id and begin-time pairs for this page's items only.
			List<CollectionMibeiProduct> products = new ArrayList<CollectionMibeiProduct>();
			for (FavorItem item : list) {
				CollectionMibeiProduct p = new CollectionMibeiProduct();
				p.iid = item.iid;
				p.beginTime = item.gmtBegin;
				products.add(p);
			}
			collections.products = products;

			// The old begin time must be read before the preferences are updated, so the scheduler
			// receives both values.
			long oldBeginTime = PreferenceUtils.getRelatedMBProductBeginTime(getActivity());
			PreferenceUtils.updateCollectionMBPidPreferences(getActivity(), collections.toJsonString());
			long newBeginTime = PreferenceUtils.getRelatedMBProductBeginTime(getActivity());

			MBEventReminderScheduler.updateReminders(getActivity(), oldBeginTime, newBeginTime, 1);

			// Tests only this page's size, so an empty page shows the empty state with a button
			// that leads to the sale tab.
			if(list.size() == 0){
				mEmptyView.reset(R.drawable.icon_collectiongood, R.string.recollectgood,-1, R.string.gotoallsaleproducts, mGoHomeClickListener);
			}
		}

		@Override
		public void onError(Exception e) {
			// Skips error handling once the fragment is no longer attached.
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
				Utils.showToast(R.string.neterror);
				mEmptyView.resetAsFailed(mRefreshClickListener);
			}
		}

		@Override
		public void onComplete() {
			// Runs after success or error, ending the pull animation and hiding the footer either
			// way.
			mListView.onRefreshComplete();
			mFooterLoadingView.setVisibility(View.GONE);
		}

	};

	private DeleteMBCollectionRequest mDeleteCollectionRequest;
	private ApiRequestListener<CommonData> mDeleteCollectionRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onSuccess(CommonData data) {
			if (data.success) {
				// poss was filled by iteratorMessages before the request, so clearing the
				// selection map here does not lose it.
				finishActionMode();
				Utils.showToast(R.string.cancelsucceed);

				mAdapter.refreshData(poss);
				mAdapter.notifyDataSetChanged();
				((CollectionMiBeiActivity)getActivity()).invalidateOptionsMenu();//刷新编辑按钮

				// Same before-and-after reading as the load path, this time after removing the
				// deleted iids.
				long oldBeginTime = PreferenceUtils.getRelatedMBProductBeginTime(getActivity());
				PreferenceUtils.delCollectionMBPidPreferences(getActivity(), iids);
				long newBeginTime = PreferenceUtils.getRelatedMBProductBeginTime(getActivity());
				MBEventReminderScheduler.updateReminders(getActivity(), oldBeginTime, newBeginTime, 1);
				if(mAdapter.getData().size() == 0){
					mEmptyView.reset(R.drawable.icon_collectiongood, R.string.recollectgood,-1, R.string.gotoallsaleproducts, mGoHomeClickListener);
				}
			} else {
				// A reply that reports failure leaves edit mode and the rows unchanged and shows
				// the server message.
				Utils.showToast(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
			}
		}

		@Override
		public void onComplete() {
			// Dismisses the dialog that delCollection opened.
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
	};

	/**
	 * onScroll only caches positions; the decision to load is made when scrolling stops.
	 */
	private AbsListView.OnScrollListener mOnGetMoreListener = new AbsListView.OnScrollListener() {

		private int mTotalItemCount;
		private int mVisibleItemCount;
		private int mFirstVisibleItem;

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE) {
				int lastVisibleItem = mFirstVisibleItem + mVisibleItemCount;
				// Loads when rows remain and the last row is visible. For example, first 90 and
				// visible 10 give 100, which matches a total of 100. mFirstVisibleItem > 0
				// prevents loading when the list fits on screen unscrolled.
				if (mLoaded < mCount && lastVisibleItem == mTotalItemCount
						&& mFirstVisibleItem > 0) {
					if (mGetCollectionListRequest == null
							|| mGetCollectionListRequest.isFinished) {
						getCollections();
					}
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
							 int visibleItemCount, int totalItemCount) {
			mVisibleItemCount = visibleItemCount;
			mFirstVisibleItem = firstVisibleItem;
			mTotalItemCount = totalItemCount;
		}
	};

	/**
	 * Retry from the failed state reloads page 1.
	 */
	View.OnClickListener mRefreshClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getCollections(true);
		}
	};

	View.OnClickListener mGoHomeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			IntentUtils.jumpToTabIndex(getActivity(), MainTab.Brand);
			// Closes this activity after switching the main screen to the brand tab.
			getActivity().finish();
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels a pending list request so its listener does not run after detach.
		if (mGetCollectionListRequest != null
				&& !mGetCollectionListRequest.isFinished) {
			mGetCollectionListRequest.finish();
			mGetCollectionListRequest = null;
		}
	}

	/**
	 * Parallel lists filled by iteratorMessages, one entry per checked row in the same order:
	 * product id, item id and adapter position.
	 */
	private List<Integer> pids = new ArrayList<Integer>();
	List<Integer> iids = new ArrayList<Integer>();
	List<Integer> poss = new ArrayList<Integer>();

	/**
	 * Comma-joined product ids; pids [12, 7, 30] give "12,7,30".
	 */
	private String allpid = "";

	/**
	 * The selection map's key is an adapter position and its value says whether that row is
	 * checked. Only true entries are taken, in the map's iteration order rather than list order.
	 */
	private void iteratorMessages() {
		pids.clear();
		iids.clear();
		poss.clear();
		List<FavorItem> adapterItems = mAdapter.getData();
		ConcurrentHashMap<Integer, Boolean> map = mAdapter.getMap();
		Iterator<Map.Entry<Integer, Boolean>> iterator = map.entrySet()
				.iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iterator.next();
			if (entry.getValue()) {
				pids.add(adapterItems.get(entry.getKey()).productId);
				iids.add(adapterItems.get(entry.getKey()).iid);
				poss.add(entry.getKey());
			}
		}

		if (pids.size() > 0) {
			if (pids.size() == 1) {
				allpid = "" + pids.get(0);
			} else if (pids.size() > 1) {
				allpid = "" + pids.get(0);
				for (int i = 1; i < pids.size(); i++) {
					allpid += "," + pids.get(i);
				}
			}
		}
	}

	public void delCollection() {
		iteratorMessages();
		// With nothing checked, the user gets a toast and no request is sent.
		if (pids.size() > 0) {
			mDeleteCollectionRequest = new DeleteMBCollectionRequest();
			mDeleteCollectionRequest.setItemIds(allpid).setRequestListener(
					mDeleteCollectionRequestListener);
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
			addRequestToQueue(mDeleteCollectionRequest);
		} else {
			Utils.showToast("请选择您要删除的收藏!");
		}
	}

	// 返回时若收藏有变化则刷新列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//判断本地的收藏数据和服务器上数据是否一致
		List<Integer> currentFavorpids = new ArrayList<Integer>();
		// Compares the latest page's iids with those stored in preferences; if they differ,
		// setRefreshing triggers the refresh listener, which reloads page 1.
		for(FavorItem item : favorData){
			currentFavorpids.add(item.iid);
		}
		boolean isCollectedSames = PreferenceUtils.isCollectedMBPidsSamePreferences(getActivity(), currentFavorpids);
		if(!isCollectedSames){
			mListView.setRefreshing();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
