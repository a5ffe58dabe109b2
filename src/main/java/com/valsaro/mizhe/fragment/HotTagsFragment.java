/*
 * Shows a pull-to-refresh list of hot tags loaded from the server. Tapping a row asks the hosting
 * ExposeHotsActivity to switch to fragment 3, passing that tag's catKey under "tag". One
 * GetExposeHotTagsRequest is built on first use and re-added to the app's request queue when the
 * activity is created and on each pull, so every load reports to the same listener. That listener
 * points the fragment's list at the result and hands the same list to the adapter; onComplete ends
 * the pull animation, and onSuccess and onError switch the no-data and progress views.
 */
package com.valsaro.mizhe.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.ExposeHotsActivity;
import com.valsaro.mizhe.model.ExposeHotTag;
import com.valsaro.mizhe.model.ExposeHotTags;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetExposeHotTagsRequest;

import java.util.ArrayList;
import java.util.List;

public class HotTagsFragment extends BaseMizheFragment {

	PullToRefreshListView mPullListView;
	/**
	 * Replaced by the server's list on each success, so row clicks index the same list the adapter
	 * draws from.
	 */
	List<ExposeHotTag> hotTagsList =  new ArrayList<ExposeHotTag>();
	HotTagsAdapter mAdapter;
	private View view;
	private MizheApplication mApp;
	private GetExposeHotTagsRequest mGetExposeHotTagsRequest;
	private ListView mListView;
	private View mEmptyView;
	View mNoData;
	View progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		mApp = MizheApplication.getApp();
		mAdapter = new HotTagsAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is inflated only once and kept across view re-creation, but the lookups
		// and listeners below run on every call.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_hot_tags, container, false);
		}
		mPullListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		mPullListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Abbreviated date and time of this pull, shown as the header's last-updated text.
				String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				getExposeHotTags();
			}
		});
		mListView = mPullListView.getRefreshableView();
		mListView.setAdapter(mAdapter);
		mEmptyView = view.findViewById(android.R.id.empty);
		mNoData = view.findViewById(R.id.no_items);
		progressBar = view.findViewById(R.id.progressBar);
		mListView.setEmptyView(mEmptyView);
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// Item positions start after the list's header views (the pull-to-refresh header)
				bundle.putString("tag", hotTagsList.get(position - mListView.getHeaderViewsCount()).catKey);
				((ExposeHotsActivity)getActivity()).switchFragment(3, bundle);
			}
			
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getExposeHotTags();
	}
	
	/**
	 * Target, cache setting and listener are set only when the request is first created; later
	 * calls re-queue the same object.
	 */
	final void getExposeHotTags() {
		if (mGetExposeHotTagsRequest == null) {
			mGetExposeHotTagsRequest = new GetExposeHotTagsRequest<ExposeHotTags>();
			mGetExposeHotTagsRequest.setSupportCache(false).setTarget(ExposeHotTags.class)
			.setRequestListener(mGetExposeHotTagsListener);
		}
		mApp.getRequestQueue().add(mGetExposeHotTagsRequest);
	}
	
	private ApiRequestListener mGetExposeHotTagsListener = new ApiRequestListener<ExposeHotTags>()
	{
		@Override
		public void onComplete()
		{
			mPullListView.onRefreshComplete();
		}

		@Override
		public void onSuccess(ExposeHotTags result)
		{
			// The fragment and the adapter now hold the same list, so a click position maps to the
			// row the adapter drew.
			hotTagsList = result.hotTagList;
			// An empty result also goes to initData, so any entries shown earlier are cleared from
			// the adapter while the no-data view appears.
			mAdapter.initData(hotTagsList);
			mAdapter.notifyDataSetChanged();
			// Only an empty result switches to the no-data view; for a non-empty result the
			// ListView hides its empty view by itself, because the adapter now reports rows.
			if (hotTagsList.size()==0) {
				mNoData.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);

			}
		}

		@Override
		public void onError(Exception e)
		{
			mNoData.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// getActivity() is null once the fragment is detached, so the exception is not passed
			// on then, though the views are still updated.
			if (getActivity() != null)
			{
				((BaseActivity)getActivity()).handleException(e);
			}
		}
	};
	
	 /**
	  * Holds its own list reference, set only through initData; until then getCount returns 0, so
	  * the list starts empty.
	  */
	 class HotTagsAdapter extends BaseAdapter{
		private Context context;
		private List<ExposeHotTag> hotTagsList;
		/**
		 * Scratch holder, overwritten on every getView call.
		 */
		private ViewHolder viewHolder;
		HotTagsAdapter(Context context) {
			this.context = context;
		}
		final void initData(List<ExposeHotTag> hotTagsList){
			this.hotTagsList = hotTagsList;
		}
		@Override
		public int getCount() {
			return hotTagsList==null? 0 : hotTagsList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotTagsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, with no stable id from the data.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view gets its TextView looked up once and cached in the tag; recycled rows
			// reuse the cached holder.
			if (convertView == null) {
				convertView = (LayoutInflater.from(context)).inflate(R.layout.listitem_hot_tag, null);
				viewHolder = new ViewHolder();
				viewHolder.mTag = (TextView) convertView.findViewById(R.id.tv_tag);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String catName = hotTagsList.get(position).catName;
			viewHolder.mTag.setText(catName);
			return convertView;
		}
	}
	 
	class ViewHolder {
		TextView mTag;
	}
}
