/*
 * Shows a pull-to-refresh list of hot expose items and opens a detail screen when one is tapped.
 * The list loads when the host activity is created and again on each pull. The request's listener
 * refills hotList, which the adapter wraps directly. A tapped item is remembered in
 * mTmpExposeItem, so that a later call to notifyDataChange can mark it voted and record its id in
 * preferences.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valsaro.mizhe.model.net.request.GetExposeHotsRequest;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExposeHotsFragment extends BaseMizheFragment{

	View progressBar;
	/**
	 * The adapter is built over this same list, so the list is only changed in place, and
	 * notifyDataSetChanged must follow each change.
	 */
	List<ExposeItem> hotList = new ArrayList<ExposeItem>();
	ExposeAdapter mAdapter;
	PullToRefreshListView mPullListView;
	ListView mListView;
	View mNoData;
	ExposeItem mTmpExposeItem;
	private MizheApplication mApp;
	private View mEmptyView;
	private View view;
	private GetExposeHotsRequest mGetExposeHotsRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mApp = MizheApplication.getApp();
		mAdapter = new ExposeAdapter(getActivity(), hotList);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		view = inflater.inflate(R.layout.pulllistview, container, false);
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
				getExposeHots();
			}
		});
		mEmptyView = view.findViewById(android.R.id.empty);
		mNoData = view.findViewById(R.id.message);
		progressBar = view.findViewById(R.id.progress);
		mListView = mPullListView.getRefreshableView();
		mListView.setEmptyView(mEmptyView);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//注意header view的位置
				int viewPos = position - mListView.getHeaderViewsCount(); 
				// The position counts header rows, the pull-to-refresh header among them, so those
				// are subtracted first. Taps on headers or footers give an index outside hotList
				// and are ignored. With one header, a tap at position 3 opens hotList.get(2).
				if (viewPos >= 0 && viewPos < hotList.size()){
					MobclickAgent.onEvent(getActivity(), "kZhiItemViews");
					Intent intent = new Intent(getActivity(), ExposeDetailActivity.class);
					mTmpExposeItem = hotList.get(viewPos);
					intent.putExtra("expose_item", mTmpExposeItem);
					IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
				}
			}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getExposeHots();
	}
	
	/**
	 * Marks the last opened item as voted and appends its zid plus a comma to the
	 * "vote_expose_hot" preference. A stored "12," with zid 34 becomes "12,34,". Nothing happens
	 * until an item has been opened. When indexOf returns -1, the list is left as it is, but the
	 * adapter is still notified.
	 */
	public void notifyDataChange(){
		if (mTmpExposeItem != null){
			int position = hotList.indexOf(mTmpExposeItem);
			mTmpExposeItem.isVoted = 1;
			String previous = PreferenceUtils.getString(getActivity(), "vote_expose_hot", "");
			PreferenceUtils.setString(getActivity(), "vote_expose_hot", previous + mTmpExposeItem.zid + ",");
			if (position >= 0){
				hotList.set(position, mTmpExposeItem);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	private ApiRequestListener mGetExposeHotsListener = new ApiRequestListener<Exposes>() {

		@Override
		public void onComplete() {
			// Ends the pull animation. If no items arrived, the spinner is hidden and the no-data
			// message in the empty view is shown.
			mPullListView.onRefreshComplete();
			if(hotList.size()==0){
				mNoData.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}

		@Override
		public void onSuccess(Exposes model) {
			hotList.clear();
			// The response replaces the whole list rather than appending, since the request
			// carries no page.
			hotList.addAll(model.exposeItemList);
		}

		@Override
		public void onError(Exception e) {
			// The fragment may already be detached when the response arrives, so the host is
			// checked first; it is cast to BaseActivity.
			if (getActivity() != null) {
				((BaseActivity)getActivity()).handleException(e);
			}
		}
	};
	
	final void getExposeHots(){
		// The request is built once with caching off, and that same object is queued again on
		// every later call.
		if (mGetExposeHotsRequest == null){
			mGetExposeHotsRequest = new GetExposeHotsRequest();
			mGetExposeHotsRequest.setSupportCache(false).setTarget(Exposes.class).setRequestListener(mGetExposeHotsListener);
		}
		mApp.getRequestQueue().add(mGetExposeHotsRequest);
	}
	

}
