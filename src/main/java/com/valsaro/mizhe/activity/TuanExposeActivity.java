/*
 * Shows a paged list of exposed group-buy deals, with pull-to-refresh and automatic loading of
 * further pages. The feed is chosen by the url_data and isActivity extras. One
 * GetTuanExposeRequest is built lazily and reused for every page; each call switches only its page
 * number, its listener and its cache flag. First-page replies go to firstPageListener and later
 * pages, requested as page + 1, go to nextPageListener.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TuanExposeAdapter;
import com.valsaro.mizhe.model.ExposeTuanList;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetTuanExposeRequest;
import com.valsaro.mizhe.views.BackToTopButton;
import com.valsaro.mizhe.views.EmptyView;

import java.util.ArrayList;

/**
 * 团购曝光列表页
 * 
 */
public class TuanExposeActivity extends BaseActivity {

	private String urlData;
	private String pageTitle;
	protected AutoLoadMoreListView listView;
	protected AutoLoadMoreListView.LoadMoreListView refreshableView;
	protected TuanExposeAdapter adapter;
	/**
	 * Starts at 1; loadNextPage asks for page + 1, so this value must follow the last page loaded.
	 */
	protected int page = 1;
	protected boolean loadingMore;
	protected EmptyView emptyView;
	protected BackToTopButton backToTopButton;
	private boolean isActivity = false;
	/** Whether the server has pages after the last one loaded. */
	boolean hasMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuan_expose_activity);
		if (mActionBar != null) {
			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayShowCustomEnabled(true);
		}
		// The extras must be read before the first request is built, because getExposeRequest
		// fixes urlData and isActivity when it creates the request.
		if (getIntent() != null) {
			urlData = getIntent().getStringExtra("url_data");
			pageTitle = getIntent().getStringExtra("title");
			isActivity = getIntent().getBooleanExtra("isActivity", false);
		}

		if (mActionBar != null) {
			mActionBar.setTitle(pageTitle);
		}
		listView = (AutoLoadMoreListView) findViewById(R.id.pull_list);
		listView.setOnRefreshListener(new PullRefreshListener(this));
		refreshableView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
		refreshableView.setOnLoadMoreHelper(new LoadMoreListener(this));
		emptyView = (EmptyView) findViewById(R.id.empty_view);
		refreshableView.setEmptyView(emptyView);
		// The empty view starts in its fetching state before the first page is requested.
		emptyView.resetAsFetching();
		backToTopButton = (BackToTopButton) findViewById(R.id.backtotop);
		backToTopButton.setBackToTop(listView, 10);

		adapter = new TuanExposeAdapter(TuanExposeActivity.this, new ArrayList<>());
		refreshableView.setAdapter(adapter);

		loadFirstPage();
	}

	protected GetTuanExposeRequest exposeRequest;

	/**
	 * Built on first use with a page size of 30 and the intent's urlData and isActivity; later
	 * calls return the same object, so those settings stay fixed for the life of the activity.
	 */
	private GetTuanExposeRequest getExposeRequest() {
		if (exposeRequest == null) {
			exposeRequest = new GetTuanExposeRequest();
			exposeRequest.setPageSize(30).setUrlData(urlData).setIsTuanActivity(isActivity);
		}
		return exposeRequest;
	}

	protected final void loadFirstPage() {
		if (getExposeRequest() != null) {
			// The first page may be shown from cache, while next pages always skip the cache for
			// display.
			exposeRequest.setPage(1).setRequestListener(firstPageListener).setUseCacheForDisplay(true);
			MizheApplication.getApp().getRequestQueue().add(exposeRequest);
		}
	}

	protected final void loadNextPage() {
		if (getExposeRequest() != null) {
			exposeRequest.setPage(page + 1).setRequestListener(nextPageListener).setUseCacheForDisplay(false);
			MizheApplication.getApp().getRequestQueue().add(exposeRequest);
		}
	}

	protected ApiRequestListener<ExposeTuanList> firstPageListener = new FirstPageRequestListener(this);

	protected ApiRequestListener<ExposeTuanList> nextPageListener = new NextPageRequestListener(this);
}
