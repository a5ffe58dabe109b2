/*
 * Shows a paged recommendation list inside a pull-to-refresh ListView, with a header image and a
 * back-to-top button. onCreate finds the views, adds the header, sets the adapter and calls
 * loadFirstPage, then hands listener objects built with this activity to the refresh, scroll,
 * retry and back-to-top controls. loadFirstPage and loadNextPage both get their request from
 * buildRequest, which finishes any earlier request before creating a new one keyed
 * "youpin_recommend". The two differ only in the page they ask for and the listener that receives
 * the result. The item lists, loading flag and page counters live in package-visible fields so
 * those listener classes can reach them.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ComplexRecoAdapter;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.model.RecommendItems;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.net.request.GetRecommendItemRequest;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.views.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页
 */
public class RecommendationActivity extends BaseActivity {

    private MizheApplication app;

    @InjectView
    private View emptyView;
    @InjectView
    View retryView;
    @InjectView
    View loadingView;
    @InjectView
    PullToRefreshListView refreshListView;

    @InjectView
    private View headerView;
    @InjectView
    ListView listView;
    @InjectView
    private CustomImageView headerImage;
    @InjectView
    LinearLayout backToTopButton;
    @InjectView
    View footerView;

    ComplexRecoAdapter adapter;
    boolean loading;
    List<Tuan> items = new ArrayList<Tuan>();
    List<Tuan> pendingItems = new ArrayList<Tuan>();

    int totalPages;
    int currentPage;
    int previousPage;
    int totalItems;
    int loadedCount;
    /**
     * Starts at -1; nothing in this class changes it.
     */
    int lastRequestId = -1;
    GetRecommendItemRequest recommendRequest;
    /**
     * Every request, first page or later, asks for 20 items.
     */
    private final int pageSize = 20;
    private boolean hasMore = true;

    /**
     * Page one and later pages report to different listeners, so results can be handled
     * differently.
     */
    private final RequestListener firstPageListener = new RecommendFirstPageListener(this);
    final RequestListener nextPageListener = new RecommendNextPageListener(this);

    /**
     * Advances the page without checking loading or hasMore. For example, with currentPage 3 it
     * records previousPage 3 and requests page 4.
     */
    void loadNextPage() {
        previousPage = currentPage;
        currentPage++;
        recommendRequest = buildRequest();
        recommendRequest.setPage(currentPage);
        recommendRequest.setPageSize(pageSize);
        recommendRequest.setRequestListener(nextPageListener);
        addRequestToQueue(recommendRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complex_recommendation);
        app = MizheApplication.getApp();
        // If the base class has not set mActionBar, it is fetched here, because the calls below
        // dereference it.
        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.title_recommendation);

        emptyView = findViewById(android.R.id.empty);
        retryView = findViewById(R.id.retry_view);
        loadingView = findViewById(R.id.loading_view);

        refreshListView = (PullToRefreshListView)findViewById(R.id.listview);
        refreshListView.setOnRefreshListener(new RecommendRefreshListener(this));
        headerView = LayoutInflater.from(this).inflate(R.layout.item_timesale_header, null);
        // The header image spans the screen width at a tenth of it in height; for example, a 1080
        // px wide screen gives 108 px.
        int headerHeight = Utils.getWidth(this) / 10;
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(Utils.getWidth(this), headerHeight);
        headerImage = (CustomImageView)headerView.findViewById(R.id.timesale_header_img);
        headerImage.setLayoutParams(lparams);
        headerImage.setImageDrawable(MizheApplication.getApp().getResources().getDrawable(R.mipmap.comple_reco_header));
        listView = refreshListView.getRefreshableView();
        listView.addHeaderView(headerView);
        footerView = LayoutInflater.from(this).inflate(R.layout.item_footerview, null);
        // The footer is inflated and hidden here but not added to the list in this method.
        footerView.setVisibility(View.GONE);
        listView.setEmptyView(emptyView);
        adapter = new ComplexRecoAdapter(this);
        listView.setAdapter(adapter);
        // The first page is requested before the scroll and retry listeners are attached.
        loadFirstPage();

        backToTopButton = (LinearLayout)findViewById(R.id.back_to_top);
        backToTopButton.setVisibility(View.GONE);
        backToTopButton.setOnClickListener(new BackToTopClickListener(this));

        listView.setOnScrollListener(new RecommendScrollListener(this));
        retryView.setOnClickListener(new RecommendRetryClickListener(this));
    }

    final void loadFirstPage() {
        // Clears the loading flag and resets to page 1. previousPage keeps the page being left;
        // for example, 5 stays as 5 while currentPage becomes 1.
        loading = false;
        previousPage = currentPage;
        currentPage = 1;
        recommendRequest = buildRequest();
        recommendRequest.setPage(currentPage);
        recommendRequest.setPageSize(pageSize);
        recommendRequest.setRequestListener(firstPageListener);
        addRequestToQueue(recommendRequest);
    }

    final GetRecommendItemRequest buildRequest() {
        // Each load passes through here, so the earlier request, whether page one or a later page,
        // is finished before a new one is made.
        if (recommendRequest != null) {
            recommendRequest.finish();
        }
        recommendRequest = new GetRecommendItemRequest();
        recommendRequest.setKey("youpin_recommend");
        return recommendRequest;
    }

}
