/*
 * One page of the category tab screen hosted by CategoryTabsActivity. It shows a paged product
 * search for the category, flags and sort tied to its tab position. reloadItems queues page 1 with
 * firstPageListener, and loadNextPage queues currentPage + 1 with nextPageListener when the list
 * asks for more and canLoadMore is true; both listeners are built with this fragment. A reload
 * runs when the view is created, on pull to refresh, and when a TabSelectEvent carries this
 * fragment's position.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.SearchItemList;
import com.valsaro.mizhe.model.net.request.GetSearchItemRequest;
import com.valsaro.mizhe.module.search.adapter.DiscoverSearchAdapter;
import com.valsaro.mizhe.utils.EmptyViewUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

@FragmentTrack
public class CategoryTabFragment extends BaseFragment {
	protected AutoLoadMoreListView listView;
	protected AutoLoadMoreListView.LoadMoreListView loadMoreListView;
	protected BackToTopButton backToTopButton;
	protected DiscoverSearchAdapter searchAdapter;
	protected EmptyView emptyView;
	protected int position;
	protected boolean filterSellout;

	private CategoryTabsActivity tabsActivity;
	private String category;

	private GetSearchItemRequest searchRequest;

	int currentPage = 1;
	private int pageSize = 40;

	private String flags ="";
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be CategoryTabsActivity; any other host throws
		// ClassCastException here.
		tabsActivity = (CategoryTabsActivity) getActivity();
	}
	protected boolean canLoadMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more3, container, false);
		// Arguments must be non-null. A missing flags key returns null and replaces the empty
		// default.
		category = getArguments().getString("cate");
		flags = getArguments().getString("flags");
		position = getArguments().getInt("position");
		listView = (AutoLoadMoreListView) findViewById(R.id.listview);
		loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
		backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
		backToTopButton.attach(listView, 10);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadItems();
			}
		});

		emptyView = EmptyViewUtils.fitToScreen(findViewById(R.id.ev_empty));

		DiscoverSearchAdapter adapter = new DiscoverSearchAdapter(getActivity(), new ArrayList(), (byte) 0);
		adapter.enableCategoryLayout();
		adapter.setAnalyseType(DiscoverSearchAdapter.AnalyseType.SecondCategory);
		searchAdapter = adapter;
		loadMoreListView.setAdapter(searchAdapter);
		loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return CategoryTabFragment.this.canLoadMore;
			}

			@Override
			public void onLoadMore() {
				CategoryTabFragment.this.loadNextPage();
			}
		});

		// Registers with EventBus so onEventMainThread receives TabSelectEvent on the main thread.
		EventBus.getDefault().register(this);
		reloadItems();
		return mFragmentView;
	}

	/**
	 * Stores the new request in searchRequest as well as returning it, so reloadItems and
	 * loadNextPage check its isFinished. An empty sort or category is left unset, filterSellout
	 * becomes 1 or 0, and flags comes from the field.
	 */
	private GetSearchItemRequest buildSearchRequest(int page, int pageSize, String sort, String cat,
			boolean filterSellout) {
		searchRequest = new GetSearchItemRequest();
		searchRequest.setPage(page);
		searchRequest.setPageSize(pageSize);
		if (!TextUtils.isEmpty(sort)) {
			searchRequest.setSort(sort);
		}
		if (!TextUtils.isEmpty(cat)) {
			searchRequest.setCat(cat);
		}
		searchRequest.setFilterSellout(filterSellout ? 1 : 0);
		searchRequest.setFlag(flags);

		return searchRequest;
	}

	/**
	 * Looks up this tab's sort: categoryTabs[position].mSortIndex picks an entry in cateSorts. An
	 * empty sort value, or any exception such as a null list or an index out of range, gives
	 * "hot".
	 */
	private String getSortParam() {
		try {
			String s = tabsActivity.cateSorts.get(tabsActivity.categoryTabs.get(position).mSortIndex).sort;
			if (!TextUtils.isEmpty(s)) {
				return s;
			} else {
				return "hot";
			}
		} catch (Exception e) {
			return "hot";
		}
	}

	public final void reloadItems() {
		// A request still in flight, whether first page or next page, is finished before page 1 is
		// queued.
		if (searchRequest != null && !searchRequest.isFinished) {
			searchRequest.finish();
			searchRequest = null;
		}
		searchRequest = buildSearchRequest(1, pageSize, getSortParam(), category, filterSellout);
		searchRequest.setRequestListener(firstPageListener);
		addRequestToQueue(searchRequest);
		// During pull to refresh the list shows its own indicator, so the loading empty view
		// appears only for other reloads.
		if (!listView.isRefreshing()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.showLoading();
		}
	}

	private RequestListener<SearchItemList> firstPageListener = new CategoryTabSearchCallback(this);
	private RequestListener<SearchItemList> nextPageListener = new CategoryTabLoadMoreCallback(this);

	public final void loadNextPage() {
		// Only starts when no request is pending, so repeated load-more triggers during a fetch,
		// or a first-page load still running, queue nothing.
		if (searchRequest == null || searchRequest.isFinished) {
			searchRequest = buildSearchRequest(currentPage + 1, pageSize, getSortParam(), category, filterSellout);
			searchRequest.setRequestListener(nextPageListener);
			addRequestToQueue(searchRequest);
		}
	}

	protected final void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public void onEventMainThread(TabSelectEvent event) {
		// Reloads only when the event's position equals this page's position; events for other
		// tabs are ignored.
		if (event != null && event.position == position) {
			reloadItems();
		}
	}
}
