/*
 * Shows a searchable product list for a promotion, with hot and price sort tabs and a
 * brand/category filter in a sticky header. refresh cancels any running request and loads page 1,
 * while loadMore asks for page + 1 only when no request is running. onFirstPage and onMorePage
 * update the adapter, page and hasMore from each SearchItemList. A filter result returned through
 * onActivityResult stores the chosen brand and category ids and refreshes. When the activity
 * disappears, the ids of items near the visible range are sent as a list_show analytics event.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyticsManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.FilterBrand;
import com.valsaro.mizhe.model.FilterCate;
import com.valsaro.mizhe.model.SearchItemList;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.model.net.request.GetSearchItemRequest;
import com.valsaro.mizhe.module.search.adapter.DiscoverSearchAdapter;
import com.valsaro.mizhe.utils.ParamsBuilder;

import java.util.ArrayList;
import java.util.List;

public class PassMartPromotionActivity extends BaseSwipeBackActivity {
	protected AutoLoadMoreListView listView;
	protected AutoLoadMoreListView.LoadMoreListView loadMoreList;
	protected BackToTopButton backToTop;

	protected DiscoverSearchAdapter adapter;

	protected EmptyView emptyView;

	/**
	 * These listener objects take this activity; firstPageListener is paired with page 1 requests
	 * and morePageListener with later pages.
	 */
	private RequestListener<SearchItemList> firstPageListener = new PassMartRefreshListener(this);
	private RequestListener<SearchItemList> morePageListener = new PassMartLoadMoreListener(this);

	protected boolean filterSellout;

	private String cat;

	View hotSortView, priceSortView;
	private View filterView;
	List<FilterCate> cates;
	List<FilterBrand> brands;
	List<Integer> cids;
	List<Integer> bids;
	private boolean filterSelected;

	GetSearchItemRequest request;

	/**
	 * Holds the last page loaded; onFirstPage resets it to 1 and onMorePage sets it from the
	 * response.
	 */
	private int page = 1;
	private int pageSize = 40;
	protected boolean hasMore = true;
	protected String sort = "hot";
	private String keyWord = "";

	public PassMartPromotionActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pass_mart_promotion);

		// This title extra is shown in the action bar only; the search keyword sent to the server
		// comes from the key_word extra instead.
		keyWord = getIntent().getStringExtra("title");

		if (mActionBar != null) {
			mActionBar.setTitle(keyWord);
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
		}

		cat = "_483";
		listView = (AutoLoadMoreListView) findViewById(R.id.listview);
		loadMoreList = (AutoLoadMoreListView.LoadMoreListView) listView
				.getRefreshableView();
		backToTop = (BackToTopButton) findViewById(R.id.back_top);
		backToTop.attach(listView, 7);

		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});

		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		loadMoreList.setEmptyView(emptyView);

		View header = getLayoutInflater().inflate(
				R.layout.item_header_search_sort, null);
		// The sold-out filter control is hidden here, and filterSellout changes only when
		// onFirstPage copies it from a response.
		header.findViewById(R.id.ll_filter_sellout).setVisibility(View.GONE);
		hotSortView = header.findViewById(R.id.ll_sort_hot);
		hotSortView.setSelected(true);
		priceSortView = header.findViewById(R.id.ll_sort_price);
		filterView = header.findViewById(R.id.ll_sort_filter);
		hotSortView.setOnClickListener(sortClickListener);
		priceSortView.setOnClickListener(sortClickListener);
		filterView.setOnClickListener(sortClickListener);

		loadMoreList.setStickyHeader(header);
		adapter = new DiscoverSearchAdapter(this, new ArrayList<TuanItem>());
		loadMoreList.setAdapter(adapter);
		loadMoreList
				.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
					@Override
					public boolean canLoadMore() {
						return hasMore;
					}

					@Override
					public void onLoadMore() {
						loadMore();
					}
				});

		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (filterView != null) {
			// Restores the filter highlight from the flag saved in onActivityResult.
			filterView.setSelected(filterSelected);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Menu item id 1 opens the share dialog; any other id falls through to the base class.
			showShareDialog(PassMartPromotionActivity.this, null);
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private GetSearchItemRequest buildSearchRequest(int page, int pageSize,
			String sort, String cat, boolean filterSellout) {
		// Assigns the shared request field as well as returning it, so refresh and loadMore can
		// later see whether it has finished.
		request = new GetSearchItemRequest();
		request.setPage(page);
		request.setPageSize(pageSize);
		if (!TextUtils.isEmpty(sort)) {
			request.setSort(sort);
		}
		if (!TextUtils.isEmpty(cat)) {
			request.setCat(cat);
		}
		// Brand and category id lists are always sent and may be null until a filter result has
		// been received.
		request.setFilterSellout(filterSellout ? 1 : 0);
		request.setBids(bids);
		request.setCids(cids);
		String keyWord = getIntent().getStringExtra("key_word");
		String option = getIntent().getStringExtra("option");
		// key_word takes precedence: option is sent only when key_word is empty.
		if (!TextUtils.isEmpty(keyWord)) {
			request.setKeyWord(keyWord);
		} else if (!TextUtils.isEmpty(option)) {
			request.setOption(option);
		}
		return request;
	}

	private View.OnClickListener sortClickListener = new PassMartSortClickListener(this);

	public final void refresh() {
		// A running request is finished and dropped before page 1 is requested, so a slow response
		// from an older sort or filter cannot land.
		if (request != null && !request.isFinished) {
			request.finish();
			request = null;
		}
		request = buildSearchRequest(1, pageSize, sort, cat, filterSellout);
		request.setRequestListener(firstPageListener);
		addRequestToQueue(request);
		// During a pull-to-refresh the list already shows its own indicator, so the empty view's
		// loading state is only used for other refreshes.
		if (!listView.isRefreshing()) {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.showLoading();
		}
	}

	public final void loadMore() {
		// Ignores load-more while any request, including a refresh, is still running.
		if (request != null && !request.isFinished) {
			return;
		}
		request = buildSearchRequest(page + 1, pageSize, sort, cat,
				filterSellout);
		request.setRequestListener(morePageListener);
		addRequestToQueue(request);
	}

	protected final void onFirstPage(SearchItemList list) {
		// With mCount 95 and mPageSize 40, 95 > 40 makes hasMore true; a count of 40 or less, or a
		// page size of 0, sets it false.
		hasMore = list.mPageSize != 0 && list.mCount > list.mPageSize;

		// 初始化筛选条件
		page = 1;
		// Brand and category options for the filter are taken from the first page only.
		this.brands = list.mBrandList;
		this.cates = list.mCateList;
		adapter.getItems().clear();
		if (list.mSearchItems != null) {
			adapter.getItems().addAll(list.mSearchItems);
		}
		adapter.notifyDataSetChanged();

		if (list.mSearchItems == null || list.mSearchItems.isEmpty()) {
			// Shown when page 1 holds no items, replacing the loading state.
			emptyView.showMessage("暂无正在跨专场满减活动商品", -1, null);
		}

		// Sort and sold-out settings from the server are used only when the response carries a
		// title.
		if (!TextUtils.isEmpty(list.mTitle)) {
			this.sort = list.mSort;
			this.filterSellout = list.mFilterSellout;
		}
	}

	protected final void onMorePage(SearchItemList list) {
		// Page and items are updated only when the server reports a positive page size, and page
		// is taken from the response rather than incremented.
		if (list.mPageSize > 0) {
			page = list.mPage;
			adapter.getItems().addAll(list.mSearchItems);
			adapter.notifyDataSetChanged();
		}

		// With mCount 95, pages of 40, 40 and 15 bring the list to 95 items, so hasMore becomes
		// false.
		if (list.mCount <= adapter.getItems().size()) {
			hasMore = false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful result for request code 2015 changes the filter; data is read without
		// a null check, so that result must carry an intent.
		if (requestCode == 2015
				&& resultCode == RESULT_OK) {
			bids = data.getIntegerArrayListExtra("selectedBrands");
			cids = data.getIntegerArrayListExtra("selectedCats");

			filterSelected = data.getBooleanExtra("isSelected", false);

			refresh();
		}
	}
	
	@Override
	public void onActivityDisappear() {
		super.onActivityDisappear();
		try {
			// Header rows are subtracted so the index counts adapter items only.
			int lastIndexVisible = loadMoreList.getLastVisiblePosition() - loadMoreList.getHeaderViewsCount();
			if (lastIndexVisible >= 0) {
				StringBuilder sb = new StringBuilder();
	        	List<TuanItem> items = adapter.getItems();
				// Covers items 0 through lastIndexVisible*2+1, stopping early at the end of the list;
				// a value of 3 logs 8 ids. Any exception is caught below, so tracking cannot escape
				// this callback.
				for (int index = 0; index <= lastIndexVisible * 2 + 1 && index < items.size(); index++) {
					sb.append(items.get(index).mIId + ",");
				}
				// Drops the trailing comma, so 12,34, becomes 12,34.
				String ids = sb.substring(0, sb.length() - 1);
				if (!TextUtils.isEmpty(ids)) {
					AnalyticsManager.peekInstance().trackEvent("list_show", new ParamsBuilder().put("page", getClass().getSimpleName()).put("ids", ids).getParams());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
