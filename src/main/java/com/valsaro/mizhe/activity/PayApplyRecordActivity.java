package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.PayRecordAdapter;
import com.valsaro.mizhe.model.PayRecord;
import com.valsaro.mizhe.model.net.request.GetPayApplyRecordItemsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录：分页列表，下拉刷新、上拉加载更多
 */
public class PayApplyRecordActivity extends BaseSwipeBackActivity {

    PullToRefreshListView pullListView;
    View emptyView;
    PayRecordAdapter adapter;
    final List<PayRecord> records = new ArrayList<PayRecord>();
    // page is the page asked for; requestedPage the last one that arrived, restored on failure.
    int page = 1;
    int requestedPage = 1;
    boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_apply_record);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.my_page_payapply_history);

        pullListView = (PullToRefreshListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.ll_empty);
        adapter = new PayRecordAdapter(this, records);
        pullListView.setAdapter(adapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        mApp.getExecutor().execute(new PayApplyRecordClearBadgeTask(this));
        showLoadingDialog();
        refresh();
    }

    final void refresh() {
        if (loading) {
            return;
        }
        loading = true;
        page = 1;
        request(new PayApplyRecordRefreshListener(this));
    }

    final void loadMore() {
        if (loading) {
            return;
        }
        loading = true;
        page = requestedPage + 1;
        request(new PayApplyRecordLoadMoreListener(this));
    }

    private void request(com.valsaro.minebex.callback.RequestListener listener) {
        GetPayApplyRecordItemsRequest request = new GetPayApplyRecordItemsRequest().setPage(page).setPageSize(20);
        request.setRequestListener(listener);
        addRequestToQueue(request);
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        if (!loading) {
            dismissLoadingDialog();
        }
    }
}
