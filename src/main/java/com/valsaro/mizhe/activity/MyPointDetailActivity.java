package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.PointRecordAdapter;
import com.valsaro.mizhe.model.PointRecord;
import com.valsaro.mizhe.model.PointRecordList;
import com.valsaro.mizhe.model.net.request.GetPointHistoryRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's point history page by page, with pull-to-refresh and automatic loading of
 * further pages. loadFirstPage asks for page 1 with 20 rows and reports to PointRecordCallback.
 * onLoadMore asks for page + 1 and reports to PointRecordLoadMoreCallback. Both share the
 * historyRequest field, so starting either one ends whatever request the other left in flight.
 * Whether more pages load depends on hasMore, and which page is asked for depends on page, both
 * read at the moment of each load.
 */
public class MyPointDetailActivity extends BaseSwipeBackActivity {
    AutoLoadMoreListView listView;
    /**
     * This is the inner list inside the pull-to-refresh wrapper; the adapter, empty view and
     * load-more helper are all set on it.
     */
    AutoLoadMoreListView.LoadMoreListView contentList;

    EmptyView emptyView;

    PointRecordAdapter adapter;
    boolean hasMore;
    GetPointHistoryRequest historyRequest;
    List<PointRecord> records = new ArrayList<PointRecord>();
    /**
     * Starts at 1, so the first load-more asks for page 2.
     */
    int page = 1;

    private RequestListener<PointRecordList> firstPageListener = new PointRecordCallback(this);

    RequestListener<PointRecordList> loadMoreListener = new PointRecordLoadMoreCallback(this);

    View.OnClickListener itemClickListener = new PointDetailHomeClickListener(this);

    public MyPointDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point);

        if (null != mActionBar) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setTitle(R.string.point_title_detail);
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.lv_point_history);
        contentList = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The loading state is shown before the first request so the screen is not blank while it
        // runs.
        emptyView.showLoading();

        adapter = new PointRecordAdapter(this, records);
        contentList.setAdapter(adapter);

        contentList.setEmptyView(emptyView);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        contentList.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                // Returning false stops automatic requests at the end of the list.
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                if (historyRequest != null) {
                    // An earlier first-page or load-more request is finished before this one
                    // replaces it in historyRequest.
                    historyRequest.finish();
                }
                historyRequest = new GetPointHistoryRequest();
                // The page size matches loadFirstPage's 20, so page + 1 continues where the
                // previous page stopped.
                historyRequest.setPage(page + 1).setPageSize(20);
                historyRequest.setRequestListener(loadMoreListener);
                addRequestToQueue(historyRequest);
            }
        });

        loadFirstPage();
    }

    void loadFirstPage() {
        if (historyRequest != null) {
            historyRequest.finish();
        }
        historyRequest = new GetPointHistoryRequest();
        historyRequest.setPageSize(20).setPage(1);
        historyRequest.setRequestListener(firstPageListener);
        addRequestToQueue(historyRequest);
    }
}
