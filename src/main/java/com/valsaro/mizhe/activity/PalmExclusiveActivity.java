/*
 * Lists limited-quantity deals in a pull-to-refresh list that loads more pages on demand. refresh
 * and loadMore both go through createRequest, which allows at most one GetPalmExclusiveListRequest
 * in flight at a time. Responses go to two separate listener objects, one for the first page and
 * one for later pages, and these take this activity. Load-more is offered only while hasMore is
 * true, and the next request asks for page + 1.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.PalmExclusiveAdapter;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.GetPalmExclusiveListRequest;

import java.util.ArrayList;

public class PalmExclusiveActivity extends BaseSwipeBackActivity {
	/**
	 * Handles first-page responses, which are sent with page 1.
	 */
	protected RequestListener<LimitBrandTuanList> refreshListener = new PalmExclusiveRefreshListener(this);
	protected RequestListener<LimitBrandTuanList> loadMoreListener = new PalmExclusiveLoadMoreListener(this);

	protected PalmExclusiveAdapter adapter;
	protected AutoLoadMoreListView listView;
	protected AutoLoadMoreListView.LoadMoreListView loadMoreList;
	protected EmptyView emptyView;
	protected GetPalmExclusiveListRequest request;

	protected int page;
	/**
	 * Read by the load-more helper's canLoadMore, so no more pages are requested while it is
	 * false.
	 */
	protected boolean hasMore;
	/**
	 * Taken from the top_id intent extra, defaulting to 0, and set on every request that is built.
	 */
	protected int topId;

	public PalmExclusiveActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_palm_exclusive);
		if (mActionBar != null) {
			mActionBar.setTitle("限量秒杀");
		}

		topId = getIntent().getIntExtra("top_id", 0);

		listView = (AutoLoadMoreListView) findViewById(R.id.listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
		});
		loadMoreList = (AutoLoadMoreListView.LoadMoreListView) listView
				.getRefreshableView();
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
		adapter = new PalmExclusiveAdapter(this, new ArrayList<>());
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		// The loading state is shown before the first refresh, so the empty view does not show a
		// blank list while page 1 loads.
		emptyView.showLoading();
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);

		backToTop = (BackToTopButton) findViewById(R.id.back_top);
		backToTop.attach(listView, 10);
		refresh();
	}

	private BackToTopButton backToTop;
	private GetPalmExclusiveListRequest createRequest() {
		// Returns null while an earlier request is still unfinished, so a refresh and a load-more
		// never overlap.
		if (request == null || request.isFinished) {
			request = new GetPalmExclusiveListRequest();
			request.setTopId(topId);
			return request;
		} else {
			return null;
		}
	}

	protected final void refresh() {
		GetPalmExclusiveListRequest request = createRequest();
		if (request != null) {
			request.setPage(1).setRequestListener(refreshListener);
			addRequestToQueue(request);
			// Jumps back to the first row because the list is about to be replaced with page 1.
			loadMoreList.setSelection(0);
		} else {
			// A request is already running, so the pull indicator is closed at once instead of
			// waiting for a response that this call never sent.
			listView.onRefreshComplete();
		}
	}

	protected final void loadMore() {
		GetPalmExclusiveListRequest request = createRequest();
		if (request != null) {
			request.setPage(page + 1).setRequestListener(loadMoreListener);
			addRequestToQueue(request);
		} else {
			// Ends the load-more footer at once when a request is already in flight.
			loadMoreList.onLoadMoreCompleted();
		}
	}

}
