/*
 * Shows a paged poster list of the next day's mart shows, fetched through PagedRestRequest with 10
 * items per page. loadFirstPage finishes any running request before queuing page 1, so a refresh
 * replaces a pending load-more. Load-more queues page currentPage + 1 only when no request is in
 * flight. onFirstPageLoaded resets the adapter and decides hasMore by comparing the loaded count
 * with the server total; the next-page result goes to its own listener object.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.MartShowPosterAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.PagedRestRequest;

public class MartShowTomorrowFragment extends BaseFragment{
	
	@FieldAnnotation
	private LinearLayout headerSpacer;
	
	MartShowPosterAdapter adapter;
	
	@FieldAnnotation
	AutoLoadMoreListView pullToRefreshList;
	@FieldAnnotation
	EmptyView emptyView;
	
	protected BackToTopButton backToTopButton;
	
	PagedRestRequest pagedRequest;
	int currentPage = 1;
	int pageSize = 10;
	protected int pageOffset;
	boolean hasMore = true;
	@FieldAnnotation
	protected AutoLoadMoreListView.LoadMoreListView listView;
	
	private RequestListener<MartShowList> firstPageListener = new MartShowTomorrowListener(this);
	RequestListener<MartShowList> nextPageListener = new MartShowTomorrowLoadMoreListener(this);

	/**
	 * Called with the page-1 result: the old items are cleared, and hasMore stays true only while
	 * fewer items are held than mCount. For example, 10 loaded out of 25 keeps it true. An empty
	 * or missing list shows the server's empty text and stops loading more.
	 */
	void onFirstPageLoaded(MartShowList list) {
		currentPage = 1;
		adapter.clear();
		if (list.mMartShows != null && !list.mMartShows.isEmpty()) {
			adapter.addItems(list.mMartShows);
			adapter.setImageSize(list.mImgWidth, list.mImgHeight);
			if (adapter.getItems().size() < list.mCount) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		} else {
			emptyView.showEmpty(list.mEmptyDesc, -1, null);
			hasMore = false;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more, container, false);
        
        pullToRefreshList = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        listView = (AutoLoadMoreListView.LoadMoreListView) pullToRefreshList.getRefreshableView();
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return hasMore;
			}

			@Override
			public void onLoadMore() {
				// When a request is still running, this call returns without queuing anything.
				if(pagedRequest == null || pagedRequest.isFinished) {
					pagedRequest = new PagedRestRequest("http://sapi.shop.example/martshow/app/tomorrow/%d-%d.html");
					pagedRequest.setPage(currentPage + 1);
					pagedRequest.setPageSize(pageSize);
					pagedRequest.setRequestListener(nextPageListener);
					addRequestToQueue(pagedRequest);
				}
			}});
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            	loadFirstPage();
            }

        });
        emptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        // The empty view is set on the inner list view, unlike the other list fragments, which set
        // it on the pull-to-refresh wrapper.
        listView.setEmptyView(emptyView);
        emptyView.showLoading();
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attach(pullToRefreshList, 10);
        
    	// An empty vertical layout with the base background colour, added as the only list header.
    	headerSpacer = new LinearLayout(getActivity());
    	headerSpacer.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_base));
    	headerSpacer.setOrientation(LinearLayout.VERTICAL);
    	listView.addHeaderView(headerSpacer);
    	
    	adapter = new MartShowPosterAdapter(getActivity());
    	listView.setAdapter(adapter);
    	loadFirstPage();

		return mFragmentView;
    }
	
	final void loadFirstPage() {
		// Marks any unfinished request as finished so it no longer blocks the next load-more
		// check.
		if(pagedRequest != null && !pagedRequest.isFinished) {
			pagedRequest.finish();
		}
		// Blocks auto-loading until onFirstPageLoaded decides from the new total.
		hasMore = false;
		pagedRequest = new PagedRestRequest("http://sapi.shop.example/martshow/app/tomorrow/%d-%d.html");
		pagedRequest.setPage(1);
		pagedRequest.setPageSize(pageSize);
		pagedRequest.setRequestListener(firstPageListener);
		addRequestToQueue(pagedRequest);
	}

	@Override
    public void onDestroyView() {
    	super.onDestroyView();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
