/*
 * Screen that shows a pull-to-refresh list of mart shows and pages through them. It holds the
 * paging state (current request, page, page size and hasMore), which the listener classes in this
 * package read and write directly. A pull or a retry calls loadFirstPage, whose response goes to
 * MartShowListener. Scrolling to the end triggers LoadMoreCallback, whose response goes to
 * MartShowPageListener. Both kinds of load share the single request field, so starting one
 * finishes the other if it is unfinished.
 */
package com.valsaro.mizhe.recycleview.sample;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.PagedRestRequest;
import com.valsaro.mizhe.recycleview.PullToRefreshMizheRecyclerView;
import com.valsaro.mizhe.recycleview.SmartRecycleView;
import com.valsaro.mizhe.utils.DisplayUtils;

public class RecycleTestActivity extends BaseSwipeBackActivity {

    PullToRefreshMizheRecyclerView refreshView;
    SmartRecycleView recyclerView;
    MartShowAdapter adapter;
    EmptyView emptyView;
    View footerView;

    /**
     * The current request, first-page or next-page, replaced by each new load.
     */
    PagedRestRequest request;
    /**
     * Last page loaded, counting from 1. A first-page success with items sets it to 1, and each
     * next-page success adds one.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * Starts true so load-more is allowed before any count has arrived.
     */
    boolean hasMore = true;

    public RecycleTestActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview_test);
        refreshView = (PullToRefreshMizheRecyclerView) findViewById(R.id.wrv_list);
        recyclerView = refreshView.getRefreshableView();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MartShowAdapter(this);
        recyclerView.setAdapter(adapter);

        View headerView = new View(this);
        headerView.setBackgroundResource(R.mipmap.default_avatar_product);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(24.0F));
        headerView.setLayoutParams(headerParams);
        recyclerView.addHeaderView(headerView);

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        recyclerView.setEmptyView(emptyView);

        // The loading state stays until the first response reaches MartShowListener.
        emptyView.showLoading();

        footerView = new View(this);
        footerView.setBackgroundColor(getResources().getColor(R.color.red));
        LinearLayout.LayoutParams footParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(24.0F));
        footerView.setLayoutParams(footParams);

        recyclerView.addHeaderView(footerView);

        refreshView.setOnRefreshListener(new RefreshListener(this));
        recyclerView.setLoadMoreListener(new LoadMoreCallback(this));

        loadFirstPage();
    }

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so both listeners
     * exist before loadFirstPage is first called.
     */
    private RequestListener<MartShowList> refreshListener = new MartShowListener(this);
    RequestListener<MartShowList> loadMoreListener = new MartShowPageListener(this);

    final void loadFirstPage() {
        // Any unfinished request, including a pending next-page load, is finished before page 1 is
        // requested again.
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = new PagedRestRequest("http://api.shop.example/martshow/app/search/%d-%d-woman_dress--.html");
        // Fixed at 1 here. The page field itself is reset only when this response succeeds with
        // items.
        request.setPage(1);
        request.setPageSize(pageSize);
        request.setRequestListener(refreshListener);
        this.addRequestToQueue(request);
    }


}
