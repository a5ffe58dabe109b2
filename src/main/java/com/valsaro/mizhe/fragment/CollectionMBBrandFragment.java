/*
 * Shows the user's collected brand events in a pull-to-refresh list that loads more pages as it
 * scrolls, and lets the host activity switch to a selection mode for deleting several events at
 * once. Refresh and load-more share one request field, so starting either finishes any pending
 * list request first. Each successful page rebuilds the full list of brand ids and begin times
 * from the adapter data, stores it as JSON in preferences and reschedules reminders from the begin
 * time read before and after the write. Deletion sends the selected bids comma-joined and, on
 * success, removes them from the adapter and preferences.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.CollectionMiBeiActivity;
import com.valsaro.mizhe.adapter.CollectionMBBrandAdapter;
import com.valsaro.mizhe.model.CollectionEvent;
import com.valsaro.mizhe.model.CollectionEvents;
import com.valsaro.mizhe.model.CollectionMartShowList;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.DelMBCollectionEventRequest;
import com.valsaro.mizhe.model.net.request.GetMBCollectionEventsRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.MBEventReminderScheduler;
import com.valsaro.mizhe.utils.MainTab;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我收藏的米呗品牌
 */
public class CollectionMBBrandFragment extends BaseMizheFragment {

	AutoLoadMoreListView mPullListView;
	EmptyView mEmptyView;
	/**
	 * Created in onCreate and shown only while a delete request runs.
	 */
	LoadingDialog mLoadingDialog;

	private ListView mListView;
	/**
	 * Handed to the adapter at construction; its size is compared with the server's total count to
	 * decide whether more pages exist.
	 */
	List<MartShow> mData = new ArrayList<MartShow>();
	CollectionMBBrandAdapter mAdapter;

	/**
	 * Read by the load-more helper; cleared when a page comes back empty or the server count no
	 * longer exceeds the items held.
	 */
	boolean mCanLoadMore = true;
	private int PAGE_SIZE = 100;
	/**
	 * Last page loaded: reset to 1 by a refresh, incremented by a load-more success, and onMore
	 * asks for this value plus one, so after a refresh the next request is page 2.
	 */
	int mCurrentPage = 1;

	private DelMBCollectionEventRequest mDelCollectionEventRequest;// 删除米呗收藏事件
	/**
	 * Shared by refresh and load-more; whichever starts later finishes the other's pending
	 * request.
	 */
	private GetMBCollectionEventsRequest mGetCollectionEventsRequest;

	/**
	 * Handles the delete result; bids must still hold the ids sent by delCollection when this
	 * runs.
	 */
	private ApiRequestListener<CommonData> mDelCollectionEventRequestListener = new ApiRequestListener<CommonData>() {

		@Override
		public void onComplete() {
			// Dismisses the dialog that delCollection showed.
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(CommonData data) {
			if (data.success) {
				finishActionMode();
				Utils.showToast(R.string.del_collect_success);
				mAdapter.refreshData(bids);
				mAdapter.notifyDataSetChanged();
				((CollectionMiBeiActivity) getActivity()).invalidateOptionsMenu();
				// The reminder begin time is read before and after removing the deleted ids from
				// preferences so the scheduler can compare the two.
				long origBegin = PreferenceUtils.getRelatedMBEventBeginTime(getActivity());
				PreferenceUtils.delCollectionMBEventPreferences(getActivity(), bids);

				long newBegin = PreferenceUtils.getRelatedMBEventBeginTime(getActivity());

				MBEventReminderScheduler.updateReminders(getActivity(), origBegin, newBegin, 2);// 更新提醒

				// Removing the last item switches the empty view to the message with a button that
				// leads to the brand tab.
				if (mAdapter.getData().size() == 0) {
					mEmptyView.reset(R.drawable.icon_default_empty, R.string.coll_empty_brand, -1,
							R.string.coll_empty_btn_str, mGoHomeClickListener);
				}
			} else {
				// A server-side failure leaves the list and selection unchanged and only shows its
				// message.
				Utils.showToast(data.message);
			}
		}

		@Override
		public void onError(Exception e) {
			((BaseActivity) getActivity()).handleException0(e);
		}
	};

	private ApiRequestListener<CollectionMartShowList> mGetRefreshCollectionEventsRequestListener = new ApiRequestListener<CollectionMartShowList>() {

		@Override
		public void onComplete() {
			mPullListView.onRefreshComplete();
		}

		@Override
		public void onSuccess(CollectionMartShowList list) {
			// A refresh always restarts paging from page 1.
			mCurrentPage = 1;

			// Clearing first makes the refreshed page replace the list instead of appending to it.
			mAdapter.clear();
			if (list.mFavorEvents == null || list.mFavorEvents.isEmpty()) {
				mCanLoadMore = false;
				mEmptyView.reset(R.drawable.icon_default_empty, R.string.coll_empty_brand, -1,
						R.string.coll_empty_btn_str, mGoHomeClickListener);
			} else {
				mAdapter.append(list.mFavorEvents);
				// With a total count of 150 and 100 items held this stays true; with a count of
				// 100 it becomes false.
				if (list.count > mData.size()) {
					mCanLoadMore = true;
				} else {
					mCanLoadMore = false;
				}
			}

			mAdapter.setWidhtAndHeight(list.mImgHeight, list.mImgWidth);

			mAdapter.notifyDataSetChanged();
			// The adapter is updated before this check, but the menu, preferences and reminders
			// need an attached activity.
			if (getActivity() == null) {
				return;
			}
			((CollectionMiBeiActivity) getActivity()).invalidateOptionsMenu();

			// list of update
			CollectionEvents events = new CollectionEvents();
			List<CollectionEvent> eventList = new ArrayList<CollectionEvent>();
			// Every held item, not just this page, goes into the stored list, so preferences
			// mirror the whole list on screen.
			for (MartShow show : mAdapter.getData()) {
				CollectionEvent event = new CollectionEvent();
				event.brandId = show.mBId;
				event.beginTime = show.mBeginTime;
				eventList.add(event);
			}

			events.events = eventList;
			long origBegin = PreferenceUtils.getRelatedMBEventBeginTime(getActivity());
			PreferenceUtils.updateCollectionMBEventPreferences(getActivity(), events.toJsonString());

			long newBegin = PreferenceUtils.getRelatedMBEventBeginTime(getActivity());
			MBEventReminderScheduler.updateReminders(getActivity(), origBegin, newBegin, 2);// 闹钟提醒
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
				Utils.showToast(R.string.network_error);
				// The retry button reruns the refresh and puts the empty view back into its
				// fetching state.
				mEmptyView.resetAsFailed(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onRefresh();
						mEmptyView.resetAsFetching();
					}
				});
			}
		}

	};

	private ApiRequestListener<CollectionMartShowList> mGetMoreCollectionEventsRequestListener = new ApiRequestListener<CollectionMartShowList>() {

		@Override
		public void onComplete() {
			mPullListView.onLoadMoreCompleted();
		}

		@Override
		public void onSuccess(CollectionMartShowList list) {
			// The page counter advances even when the returned page is empty.
			mCurrentPage++;
			if (list.mFavorEvents == null || list.mFavorEvents.isEmpty()) {
				mCanLoadMore = false;
			} else {
				// New items are appended after those already held, unlike the refresh path.
				mAdapter.append(list.mFavorEvents);
				if (list.count > mData.size()) {
					mCanLoadMore = true;
				} else {
					mCanLoadMore = false;
				}
			}

			mAdapter.setWidhtAndHeight(list.mImgHeight, list.mImgWidth);
			mAdapter.notifyDataSetChanged();
			((CollectionMiBeiActivity) getActivity()).invalidateOptionsMenu();

			// list of update
			CollectionEvents events = new CollectionEvents();
			List<CollectionEvent> eventList = new ArrayList<CollectionEvent>();
			for (MartShow show : mAdapter.getData()) {
				CollectionEvent event = new CollectionEvent();
				event.brandId = show.mBId;
				event.beginTime = show.mBeginTime;
				eventList.add(event);
			}

			events.events = eventList;
			long origBegin = PreferenceUtils.getRelatedMBEventBeginTime(getActivity());
			PreferenceUtils.updateCollectionMBEventPreferences(getActivity(), events.toJsonString());

			long newBegin = PreferenceUtils.getRelatedMBEventBeginTime(getActivity());
			MBEventReminderScheduler.updateReminders(getActivity(), origBegin, newBegin, 2);
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null) {
				((BaseActivity) getActivity()).handleException0(e);
				Utils.showToast(R.string.network_error);
				// Lets the list show its load-more failure state so the user can retry.
				mPullListView.onLoadMoreFailed();
			}
		}

	};

	View.OnClickListener mGoHomeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the brand tab of the main screen and closes the host activity.
			IntentUtils.jumpToTabIndex(getActivity(), MainTab.Brand);
			getActivity().finish();
		}
	};

	/**
	 * Selections are keyed by list position, so pulling is disabled to keep a refresh from
	 * reordering the list while items are being chosen.
	 */
	public void startActionMode() {
		mAdapter.changeMode(true);
		mPullListView.setMode(Mode.DISABLED);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Restores pull-to-refresh and clears the selection map so the next selection starts empty.
	 */
	public void finishActionMode() {
		mAdapter.changeMode(false);
		mAdapter.notifyDataSetChanged();
		mPullListView.setMode(Mode.PULL_FROM_START);
		mAdapter.clearMap();
	}

	/**
	 * Null-safe because the host may ask before onCreateView has built the adapter.
	 */
	public boolean getChangeMode() {
		return mAdapter == null ? false : mAdapter.getChange();
	}

	public int getCollectionCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingDialog = new LoadingDialog(getActivity(), R.style.loading_dialog,
				R.string.loading_text_del_hint);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.half_sale_listview_fragment, container, false);
		mPullListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.lstv_th_half_sale);
		mListView = mPullListView.getRefreshableView();

		mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.empty_view);
		mListView.setEmptyView(mEmptyView);
		// The list shows this view while the adapter is empty; it stays in the fetching state
		// until the first response arrives.
		mEmptyView.resetAsFetching();

		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				CollectionMBBrandFragment.this.onRefresh();
			}
		});
		mPullListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {

			@Override
			public boolean canLoadMore() {
				return mCanLoadMore;
			}

			@Override
			public void onLoadMore() {
				CollectionMBBrandFragment.this.onMore();
			}

		});
		// The adapter receives this fragment as well as the shared data list.
		mAdapter = new CollectionMBBrandAdapter(getActivity(), mData, this);
		mListView.setAdapter(mAdapter);
		// The first load happens as soon as the view exists.
		onRefresh();
		return mFragmentView;
	}

	/**
	 * Any pending list request is finished and dropped before a new page-1 request is queued with
	 * the refresh listener.
	 */
	final void onRefresh() {
		if (mGetCollectionEventsRequest != null) {
			mGetCollectionEventsRequest.finish();
			mGetCollectionEventsRequest = null;
		}

		mGetCollectionEventsRequest = new GetMBCollectionEventsRequest();
		mGetCollectionEventsRequest.setPage(1);
		mGetCollectionEventsRequest.setPageSize(PAGE_SIZE);
		mGetCollectionEventsRequest.setRequestListener(mGetRefreshCollectionEventsRequestListener);
		addRequestToQueue(mGetCollectionEventsRequest);
	}

	final void onMore() {
		if (mGetCollectionEventsRequest != null) {
			mGetCollectionEventsRequest.finish();
			mGetCollectionEventsRequest = null;
		}
		mGetCollectionEventsRequest = new GetMBCollectionEventsRequest();
		// Requests the page after the last one loaded.
		mGetCollectionEventsRequest.setPage(mCurrentPage + 1);
		mGetCollectionEventsRequest.setPageSize(PAGE_SIZE);
		mGetCollectionEventsRequest.setRequestListener(mGetMoreCollectionEventsRequestListener);
		addRequestToQueue(mGetCollectionEventsRequest);
	}

	/**
	 * Filled by iteratorMessages and read again by the delete listener when the response arrives.
	 */
	List<Integer> bids = new ArrayList<Integer>();// 用来存储取消收藏的bid
	private List<Integer> poss = new ArrayList<Integer>();// 用来存储取消收藏的位置
	/**
	 * The selected bids joined with commas, the form the delete request takes.
	 */
	private String alleid = "";

	/**
	 * 转换bid
	 */
	private void iteratorMessages() {
		bids.clear();
		poss.clear();
		List<MartShow> data = mAdapter.getData();
		// Map keys are positions in the adapter data, and only entries whose value is true count
		// as selected.
		for (Map.Entry<Integer, Boolean> entry : mAdapter.getMap().entrySet()) {
			if (entry.getValue()) {
				bids.add(data.get(entry.getKey()).mBId);
				poss.add(entry.getKey());
			}
		}
		// Example: bids 12, 7 and 30 give "12,7,30"; with none selected the previous value stays,
		// but delCollection then sends nothing.
		if (bids.size() > 0) {
			if (bids.size() == 1) {
				alleid = String.valueOf(bids.get(0));
			} else if (bids.size() > 1) {
				alleid = String.valueOf(bids.get(0));
				for (int i = 1; i < bids.size(); i++) {
					alleid += "," + String.valueOf(bids.get(i));
				}
			}
		}

	}

	/**
	 * Called by the host activity; it reads the current selection and sends a single request for
	 * all selected bids.
	 */
	public void delCollection() {
		iteratorMessages();
		if (bids.size() > 0) {
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
			mDelCollectionEventRequest = new DelMBCollectionEventRequest();
			mDelCollectionEventRequest.setBrandId(alleid).setRequestListener(
					mDelCollectionEventRequestListener);
			addRequestToQueue(mDelCollectionEventRequest);
		} else {
			// Nothing selected, so no request is sent and the dialog is not shown.
			Utils.showToast("请选择您要删除的收藏!");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The ids on screen are compared with those stored in preferences, which another screen
		// may have changed while this one waited.
		List<Integer> list = new ArrayList<Integer>();
		for (MartShow show : mAdapter.getData())
			list.add(show.mBId);

		if (!PreferenceUtils.isCollectedMBEventSamePreferences(getActivity(), list)) {
			// A mismatch starts the pull-to-refresh state so the list reloads from the server.
			mPullListView.setRefreshing();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
