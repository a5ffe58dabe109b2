/*
 * Lists expose items for the tag passed as the "tag" argument. A pull refresh reloads page 1, and
 * stopping a scroll at the bottom loads the next page of 20. Both paths share one request field.
 * getExposeList's listener replaces exposeList, while onMore's listener appends to it.
 * mCurrentPage and mLastPage roll back after a failed page so it is requested again.
 * mSavedLastVisibleIndex stops one bottom position from starting a second load while one is
 * pending.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.ExposeDetailActivity;
import com.valsaro.mizhe.adapter.ExposeAdapter;
import com.valsaro.mizhe.model.ExposeItem;
import com.valsaro.mizhe.model.Exposes;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetExposesRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotTagsDetailFragment extends BaseMizheFragment{

	View progressBar;
	List<ExposeItem> exposeList = new ArrayList<ExposeItem>();
	ExposeAdapter mAdapter;
	int mCurrentPage = 1, mLastPage = 1;
	/**
	 * Copied from the latest onScroll call and read when scrolling goes idle.
	 * mSavedLastVisibleIndex is -1 while no load-more is pending.
	 */
	int mFirstVisibleItem, mVisibleItemCount, mTotalItemCount, mSavedLastVisibleIndex = -1;
	boolean mCanScrollLoadMore = true;
	PullToRefreshListView mPullListView;
	ListView mListView;
	View mFooterLoadingView;
	View mNoData;
	ExposeItem mTmpExposeItem;
	boolean isRefreshing;
	private MizheApplication mApp;
	private View mEmptyView;
	private GetExposesRequest<Exposes> mGetExposesRequest;
	private View view;
	String tag;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mApp = MizheApplication.getApp();
		mAdapter = new ExposeAdapter(getActivity(), exposeList);
		tag = getArguments().getString("tag");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// The inflated view is kept across view recreations, so it is inflated only once.
		if (view == null){
			view = inflater.inflate(R.layout.pulllistview, container, false);
		}
		mPullListView = (PullToRefreshListView)view.findViewById(R.id.pull_listview_hot);
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				getExposeList(tag);
			}
		});
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapter);
		mEmptyView = view.findViewById(android.R.id.empty);
		mNoData = view.findViewById(R.id.message);
		progressBar = view.findViewById(R.id.progress);
		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//注意listview的header view的位置
				int viewPos = position - mListView.getHeaderViewsCount();
				if (viewPos >=0 && viewPos < exposeList.size()){
					MobclickAgent.onEvent(getActivity(), "kZhiItemViews");
					Intent intent = new Intent(getActivity(), ExposeDetailActivity.class);
					mTmpExposeItem = exposeList.get(viewPos);
					intent.putExtra("expose_item", mTmpExposeItem);
					IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
				}
			}
		});
		// The footer is created and attached only once, even when the view is rebuilt, and stays
		// hidden until onMore shows it.
		if (mFooterLoadingView == null){
			mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more, null);
			mListView.addFooterView(mFooterLoadingView);
		}
		mFooterLoadingView.setVisibility(View.GONE);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// PauseOnScrollListener pauses image loading while scrolling (but not while flinging) and
		// forwards scroll events to the inner listener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView listView, int scrollState) {
				switch(scrollState){
					case OnScrollListener.SCROLL_STATE_IDLE:
						//滚动条到底部
						int lastVisibleItemIndex = mFirstVisibleItem+mVisibleItemCount;
						// Loads more only when scrolling stops with the last visible row at the
						// end; the counts include header and footer rows. mFirstVisibleItem != 0
						// skips lists that fit on one screen, and the saved index blocks a repeat
						// while a load is pending. With first 15, visible 7 and total 22, the
						// index is 22 and a load starts.
						if (mCanScrollLoadMore && mVisibleItemCount > 0 && lastVisibleItemIndex == mTotalItemCount && mFirstVisibleItem != 0 && lastVisibleItemIndex != mSavedLastVisibleIndex){
							mSavedLastVisibleIndex = lastVisibleItemIndex;
							onMore(tag);
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				mVisibleItemCount = visibleItemCount;
				mFirstVisibleItem = firstVisibleItem;
				mTotalItemCount = totalItemCount;
			}
			
		}));
		getExposeList(tag);
	}
	

	private ApiRequestListener mGetMoreListener = new ApiRequestListener<Exposes>() {

		@Override
		public void onComplete() {
			// The footer spinner shown by onMore is hidden here.
			mFooterLoadingView.setVisibility(View.GONE);
			isRefreshing = false;
			if (getSherlockActivity() != null){
				getSherlockActivity().invalidateOptionsMenu();
			}
			// Clears the saved bottom index so the next stop at the bottom can start another load.
			mSavedLastVisibleIndex = -1;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(Exposes model) {

			// Commits the page just fetched as the last good one.
			mLastPage = mCurrentPage;
			exposeList.addAll(model.exposeItemList);
			// An empty page means the end. Scroll loading stays off until a later error or a
			// refresh turns it back on.
			if (model.exposeItemList.isEmpty()){
				mCanScrollLoadMore = false;
			}else{
				mCanScrollLoadMore = true;
			}
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null){
				((BaseActivity)getActivity()).handleException(e);
			}
			// Rolls back to the last good page, so the next load-more asks for the same page
			// again.
			mCurrentPage = mLastPage;
			mCanScrollLoadMore = true;
		}
	};
	
	private ApiRequestListener mRefreshListener = new ApiRequestListener<Exposes>() {

		@Override
		public void onComplete() {
			// Ends the pull animation. If no items arrived, the spinner is hidden and the no-data
			// message is shown.
			mPullListView.onRefreshComplete();
			mAdapter.notifyDataSetChanged();
			if(exposeList.size()==0){
				mNoData.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSuccess(Exposes model) {
			// A refresh replaces all loaded pages with page 1.
			exposeList.clear();
			exposeList.addAll(model.exposeItemList);
		}

		@Override
		public void onError(Exception e) {
			if (getActivity() != null){
				((BaseActivity)getActivity()).handleException(e);
			}
		}
	};
	
	final void getExposeList(String tag){
		if (mGetExposesRequest != null){
			mGetExposesRequest.finish();
		}
		
		// The page and the scroll flag are reset before the request is built, since setPage reads
		// mCurrentPage.
		mCurrentPage = 1;
		mCanScrollLoadMore = true;
		mGetExposesRequest = new GetExposesRequest<Exposes>();
		mGetExposesRequest.setTarget(Exposes.class);
		mGetExposesRequest.setCat("all").setTag(tag).setPage(mCurrentPage).setPageSize(20);
		mGetExposesRequest.setRequestListener(mRefreshListener);
		mApp.getRequestQueue().add(mGetExposesRequest);
	}
	
	final void onMore(String tag){
        mFooterLoadingView.setVisibility(View.VISIBLE);
        isRefreshing = true;
        getSherlockActivity().invalidateOptionsMenu();

        // The current page is saved before the increment so that onError can roll back; from page
        // 1 this requests page 2.
        mLastPage = mCurrentPage;

        ++mCurrentPage;
        if (mGetExposesRequest != null){
        	mGetExposesRequest.finish();
        }
        mGetExposesRequest = new GetExposesRequest<Exposes>();
		mGetExposesRequest.setTarget(Exposes.class);
		// Caching is turned off for follow-up pages, while getExposeList leaves that setting
		// untouched.
		mGetExposesRequest.setSupportCache(false);
		mGetExposesRequest.setCat("all").setTag(tag).setPage(mCurrentPage).setPageSize(20);
		mGetExposesRequest.setRequestListener(mGetMoreListener);
		mApp.getRequestQueue().add(mGetExposesRequest);
    }
	
}
