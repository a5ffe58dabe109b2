/*
 * Lists group-buy or special-sale items for the category, subject or URL passed in the fragment's
 * arguments, with pull-to-refresh and load-more paging. onCreate reads the arguments, and
 * onCreateView builds the list and starts page 1 with refreshTemai when subject is "temai",
 * otherwise with refreshTuan. Refreshes report to itemsListener and load-more requests to
 * dataListener. Both share page and lastPage and one request field per kind, and the obtain
 * methods finish the previous request of a kind before creating the next.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.GroupBuyingAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.net.request.GetTemaiItemsRequest;
import com.valsaro.mizhe.model.net.request.GetTuanItemsRequest;

import java.util.ArrayList;
import java.util.List;

public class TuanMoreFragment extends BaseFragment {
    @FieldAnnotation
    public ListView listView;
    @FieldAnnotation
    PullToRefreshListView pullToRefreshList;
    @FieldAnnotation
    View loadingView, emptyLayout;
    @FieldAnnotation
    private View emptyView;
    @FieldAnnotation
    View progressBar;

    GroupBuyingAdapter adapter;
    int firstVisible, lastVisible, totalCount;
    LinearLayout backTopButton;
    GetTuanItemsRequest tuanRequest;
    GetTemaiItemsRequest temaiRequest;
    List<Tuan> tuans = new ArrayList<Tuan>();
    /**
     * lastPage keeps the page number from before the latest refresh or load-more; e.g. loading
     * more from page 3 leaves lastPage 3 and page 4.
     */
    int page = 1, lastPage = 1, selectedTab = -1;
    boolean hasMore = true;
    String category = "all", subject = "all", baseUrl;

    private final int pageSize = 20;

    public TuanMoreFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Special-sale pages ask for 30 items, not the pageSize of 20 that the group-buy requests use.
     */
    static void loadMoreTemai(TuanMoreFragment fragment) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.lastPage = fragment.page;
        fragment.page++;
        fragment.temaiRequest = fragment.obtainTemaiRequest();
        fragment.temaiRequest.setPage(fragment.page).setPageSize(30).setCat(fragment.category);
        fragment.temaiRequest.setRequestListener(fragment.dataListener);
        fragment.addRequestToQueue(fragment.temaiRequest);
    }

    /**
     * Parameters are chosen three ways. A non-empty baseUrl sends only page, size and URL.
     * Category "9kuai9" or "19kuai9" is sent as the subject with category "all". Any other
     * category is sent with the subject as given. E.g. category "9kuai9" at page 2 becomes cat
     * "all", subject "9kuai9", page 2.
     */
    static void loadMoreTuan(TuanMoreFragment fragment) {
        fragment.loadingView.setVisibility(View.VISIBLE);
        fragment.lastPage = fragment.page;
        fragment.page++;
        fragment.tuanRequest = fragment.obtainTuanRequest();
        if (!TextUtils.isEmpty(fragment.baseUrl)) {
            fragment.tuanRequest.setPage(fragment.page).setPageSize(fragment.pageSize).setBaseUrl(fragment.baseUrl);
        } else if (TextUtils.equals(fragment.category, "9kuai9") || TextUtils.equals(fragment.category, "19kuai9")) {
            fragment.tuanRequest.setPage(fragment.page).setPageSize(fragment.pageSize).setCat("all").setSubject(fragment.category);
        } else {
            fragment.tuanRequest.setPage(fragment.page).setPageSize(fragment.pageSize).setCat(fragment.category).setSubject(fragment.subject);
        }
        fragment.tuanRequest.setRequestListener(fragment.dataListener);
        fragment.addRequestToQueue(fragment.tuanRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. A missing key gives null, which TextUtils treats
        // as empty and as unequal to "temai".
        category = getArguments().getString("cat");
        subject = getArguments().getString("subject");
        baseUrl = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_all_tuan_detail, container, false);
        pullToRefreshList = (PullToRefreshListView) mFragmentView.findViewById(R.id.listview);
        emptyView = mFragmentView.findViewById(android.R.id.empty);
        emptyLayout = mFragmentView.findViewById(R.id.ll_empty);
        progressBar = mFragmentView.findViewById(R.id.progressbar);
        loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
        loadingView.setVisibility(View.GONE);

        pullToRefreshList.setOnRefreshListener(new TuanMoreRefreshListener(this));
        listView = pullToRefreshList.getRefreshableView();
        listView.setEmptyView(emptyView);
        listView.addFooterView(loadingView);
        emptyLayout.setOnClickListener(new TuanMoreEmptyRetryClickListener(this));
        // The adapter and the first load are set up here, before onActivityCreated adds the scroll
        // listener and the back-to-top button.
        adapter = new GroupBuyingAdapter(getActivity(), new ArrayList<Tuan>());
        adapter.setCategory(category);
        listView.setAdapter(adapter);

        if (TextUtils.equals(subject, "temai")) {
            refreshTemai();
        } else {
            refreshTuan();
        }
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        backTopButton = (LinearLayout) mFragmentView.findViewById(R.id.img_back_top);
        backTopButton.setVisibility(View.GONE);
        backTopButton.setOnClickListener(new TuanMoreRetryClickListener(this));

        listView.setOnScrollListener(new TuanMoreScrollListener(this));
    }

    final void refreshTuan() {
        // 先忽略上次刷新,赋新的请求
        hasMore = false;
        lastPage = page;
        page = 1;
        tuanRequest = obtainTuanRequest();
        if (!TextUtils.isEmpty(baseUrl)) {
            tuanRequest.setPage(page).setPageSize(pageSize).setBaseUrl(baseUrl);
        } else if (TextUtils.equals(category, "9kuai9") || TextUtils.equals(category, "19kuai9")) {
            tuanRequest.setPage(page).setPageSize(pageSize).setCat("all").setSubject(category);
        } else {
            tuanRequest.setPage(page).setPageSize(pageSize).setCat(category).setSubject(subject);
        }
        tuanRequest.setRequestListener(itemsListener);
        
        addRequestToQueue(tuanRequest);
    }

    final void refreshTemai() {
        // 先忽略上次刷新,赋新的请求
        hasMore = false;
        lastPage = page;
        page = 1;
        temaiRequest = obtainTemaiRequest();
        temaiRequest.setPage(page).setPageSize(30).setCat(category);
        temaiRequest.setRequestListener(itemsListener);
        addRequestToQueue(temaiRequest);
    }

    private RequestListener itemsListener = new TuanMoreDataCallback(this);
    
    RequestListener dataListener = new TuanMoreLoadMoreCallback(this);

    /**
     * Any earlier group-buy request gets finish() before it is replaced, so only one is held at a
     * time; a refresh that starts during a load-more replaces the load-more request.
     */
    final GetTuanItemsRequest obtainTuanRequest() {
        if (tuanRequest != null) {
            tuanRequest.finish();
        }
        tuanRequest = new GetTuanItemsRequest();
        return tuanRequest;
    }

    final GetTemaiItemsRequest obtainTemaiRequest() {
        if (temaiRequest != null) {
            temaiRequest.finish();
        }
        temaiRequest = new GetTemaiItemsRequest();
        return temaiRequest;
    }

    /**
     * backTopButton is only assigned in onActivityCreated, so this must not run before that.
     */
    public final void scrollToTop() {
        listView.setSelection(0);
        backTopButton.setVisibility(View.GONE);
    }
}
