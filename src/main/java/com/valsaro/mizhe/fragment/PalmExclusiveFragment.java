/*
 * Shows a pull-to-refresh list of TuanItem deals that loads more pages on its own. A single
 * GetPalmExclusiveListRequest gates loading: obtainRequest returns a new one only when none is
 * pending. loadFirstPage and loadNextPage set its page and listener and queue it, and the results
 * reach listeners that hold this fragment. Inside PalmExclusiveActivity the top bar is shown and
 * styled; in other hosts the adapter gets padding instead. When the fragment disappears, it
 * reports the ids of the items seen so far to analytics.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minebex.common.analyse.AnalyticsManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.activity.PalmExclusiveActivity;
import com.valsaro.mizhe.adapter.PalmExclusiveAdapter;
import com.valsaro.mizhe.annotation.ViewField;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.model.net.request.GetPalmExclusiveListRequest;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.List;

public class PalmExclusiveFragment extends BaseFragment implements View.OnClickListener, HomeActivity.Refreshable {
	@ViewField
	protected AutoLoadMoreListView pullRefreshList;
	@ViewField
	protected AutoLoadMoreListView.LoadMoreListView listView;
	@ViewField
	protected EmptyView emptyView;
	@ViewField
	protected BackToTopButton backToTop;

	@ViewField
	private SimpleTopBar topBar;

	/**
	 * Read by the load-more helper; further pages are fetched only while this is true.
	 */
	protected boolean canLoadMore;
	/**
	 * Last loaded page; loadNextPage requests page + 1.
	 */
	protected int page;
	protected PalmExclusiveAdapter adapter;
	protected GetPalmExclusiveListRequest request;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.fragment_palm_exclusive, container, false);
		this.topBar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
		pullRefreshList = (AutoLoadMoreListView) findViewById(R.id.listview);
		pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}
		});
		listView = (AutoLoadMoreListView.LoadMoreListView) pullRefreshList.getRefreshableView();
		listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return canLoadMore;
			}

			@Override
			public void onLoadMore() {
				loadNextPage();
			}
		});

		adapter = new PalmExclusiveAdapter(getActivity(), new ArrayList<TuanItem>());
		emptyView = (EmptyView) findViewById(R.id.ev_empty);
		emptyView.showLoading();
		pullRefreshList.setEmptyView(emptyView);

		pullRefreshList.setAdapter(adapter);
		backToTop = (BackToTopButton) findViewById(R.id.back_top);
		backToTop.attach(pullRefreshList, 10);

		SimpleTopBar topBar = this.topBar;
		// The top bar is only shown and styled when the fragment runs in its own activity.
		if (getActivity() instanceof PalmExclusiveActivity) {
			topBar.setVisibility(View.VISIBLE);
			topBar.resetStyle();
			topBar.setRightVisible(false);
			topBar.setLeftVisible(true);
			topBar.setBackgroundResource(R.color.base_act_bg);
			topBar.setTitleColor(R.color.text_main_33);
			topBar.applyStyle();
		} else {
			// In other hosts the top bar keeps its layout state and the adapter adds padding
			// instead.
			adapter.enablePadding();
		}

		loadFirstPage();
		return mFragmentView;
	}

	/**
	 * Field initializers, so both listeners exist before onCreateView first loads.
	 */
	protected RequestListener<LimitBrandTuanList> firstPageListener = new PalmExclusiveRefreshListener(this);
	protected RequestListener<LimitBrandTuanList> nextPageListener = new PalmExclusiveLoadMoreListener(this);

	/**
	 * Returns null while the earlier request is still running, which callers treat as busy.
	 */
	private GetPalmExclusiveListRequest obtainRequest() {
		if (request == null || request.isFinished) {
			request = new GetPalmExclusiveListRequest();
			return request;
		}
		return null;
	}

	protected final void loadFirstPage() {
		if (obtainRequest() != null) {
			request.setPage(1)
					.setRequestListener(firstPageListener);
			addRequestToQueue(request);
			listView.setSelection(0);
			return;
		} else {
			// A request is still running, so the pull indicator is stopped instead of starting
			// another.
			pullRefreshList.onRefreshComplete();
		}
	}

	protected final void loadNextPage() {
		if (obtainRequest() != null) {
			request.setPage(page + 1)
					.setRequestListener(nextPageListener);
			addRequestToQueue(request);
		} else {
			// Busy, so the load-more footer is closed rather than left waiting.
			listView.onLoadMoreCompleted();
		}
	}


	/**
	 * Empty, so reselecting this tab does not reload the list.
	 */
	@Override
	public final void refresh() {
	}

	@Override
	public final void onTopBarClick(View view) {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onFragmentDisappear() {
		super.onFragmentDisappear();
		try {
			StringBuilder sb = new StringBuilder();
			// Converts the last visible list position to an adapter index, e.g. position 7 with 1
			// header gives index 6, so items 0 to 6 are reported.
			int position = listView.getLastVisiblePosition() - listView.getHeaderViewsCount();
			List<TuanItem> list = adapter.getItems();
			// When nothing is visible, position is -1 and the loop is skipped; the empty builder
			// then makes substring throw, and the catch skips the event.
			for (int i = 0; i <= position; i++) {
				sb.append(list.get(i).mIId + ",");
			}
			// Drops the trailing comma, e.g. "12,34," becomes "12,34".
			String ids = sb.substring(0, sb.length() - 1);
			if (!TextUtils.isEmpty(ids)) {
				AnalyticsManager.peekInstance().trackEvent("list_show", new ParamsBuilder().put("tab", "掌上专享").put("ids", ids).put("page", getClass().getSimpleName()).getParams());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
