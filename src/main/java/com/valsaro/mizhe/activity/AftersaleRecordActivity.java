/*
 * Lists the user's after-sale refund records in a pull-to-refresh list that loads more pages as
 * the user scrolls. loadRefundList fetches page 1 on create, on pull-down, on an
 * AfterSaleRefreshEvent from the EventBus and on a successful result for request code 1001. Later
 * pages come from the load-more helper, which asks for page + 1. Both paths share the single
 * refundRequest field, so starting either one finishes the other if it is still running. Results
 * go to two listener objects built with this activity. These can read and set page and canLoadMore
 * because those fields are not private.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.AfterSaleAdapter;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.data.AfterSaleRefreshEvent;
import com.valsaro.mizhe.model.OrderRefundList;
import com.valsaro.mizhe.model.net.request.GetOrderRefundListRequest;
import com.valsaro.mizhe.utils.ads.AdsRouter;

import de.greenrobot.event.EventBus;

@AnalyticsPage(value = "我的售后")
public class AftersaleRecordActivity extends BaseSwipeBackActivity {

    protected BackToTopButton backToTopButton;

    GetOrderRefundListRequest refundRequest;
    AutoLoadMoreListView listView;
    private AutoLoadMoreListView.LoadMoreListView refreshableListView;
    EmptyView emptyView;
    AfterSaleAdapter adapter;
    
    /**
     * The load-more helper checks this before each load, and while it is false no further page is
     * requested. It starts true so the first scroll to the end may load.
     */
    protected boolean canLoadMore = true;

    /**
     * The last page loaded. Load-more asks for page + 1, e.g. page 3 after page 2. loadRefundList
     * asks for page 1 and does not change this field itself.
     */
    int page = 1;
    /**
     * The same page size is used by both the refresh request and the load-more request.
     */
    int pageSize = 10;
    private LinearLayout headerLayout;

    public AftersaleRecordActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_custom_auto_load_more);
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            setSupportProgressBarIndeterminateVisibility(false);
        }
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRefundList();
            }
        });

        refreshableListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        refreshableListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return canLoadMore;
            }

            @Override
            public void onLoadMore() {
                // A load-more replaces any unfinished request in refundRequest, including a page-1
                // refresh that is still running.
                if (refundRequest != null && !refundRequest.isFinished) {
                    refundRequest.finish();
                }
                refundRequest = new GetOrderRefundListRequest();
                refundRequest.setPage(page + 1).setPageSize(pageSize).setRequestListener(loadMoreListener);
                addRequestToQueue(refundRequest);
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        refreshableListView.setEmptyView(emptyView);
        // The loading state shows before the first request is queued. The empty view is attached
        // to the inner list, not to the pull-to-refresh wrapper.
        emptyView.showLoading();

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attach(listView, 10);
        // Inflated with the list as parent so it gets the list's layout params. attachToRoot is
        // false because addHeaderView on the next line does the adding.
        headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_header_listview, refreshableListView, false);
        refreshableListView.addHeaderView(headerLayout);
        TextView tvHeader = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_header_notice, null);
        tvHeader.setText(R.string.notice_after_sale);
        tvHeader.setVisibility(View.VISIBLE);
        // Passing false as isSelectable keeps the notice header from acting as a clickable row.
        refreshableListView.addHeaderView(tvHeader, null, false);

        adapter = new AfterSaleAdapter(this);
        refreshableListView.setAdapter(adapter);
        loadRefundList();
        // Registered after the first load is queued. From then on, each AfterSaleRefreshEvent
        // reloads page 1 on the main thread.
        EventBus.getDefault().register(this);
    }

    RequestListener<OrderRefundList> refundListListener = new RefundListCallback(this);

    RequestListener<OrderRefundList> loadMoreListener = new RefundLoadMoreListener(this);

    final void loadRefundList() {
        // Finishes any refresh or load-more still running, so this field tracks at most one refund
        // request at a time.
        if (refundRequest != null && !refundRequest.isFinished) {
            refundRequest.finish();
        }
        refundRequest = new GetOrderRefundListRequest();
        refundRequest.setPage(1).setPageSize(pageSize).setRequestListener(refundListListener);
        addRequestToQueue(refundRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private AdsRouter manager = AdsRouter.getInstance();

    public void onEventMainThread(AfterSaleRefreshEvent event) {
        loadRefundList();
    }

    public void onEventMainThread(AdsConfig event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1001:
                loadRefundList();
                break;
            default:
                break;
        }
    }
}
