/*
 * Shows one martshow category as a paged list with pull to refresh. onCreateView resolves apiUrl,
 * cat and title, wires the list, empty view, back-to-top button and ad header, then calls
 * loadFirstPage. Page 1 replies go to firstPageListener and later pages to morePageListener;
 * onFirstPageLoaded replaces the adapter contents with a first page. Only one PagedRestRequest is
 * tracked at a time, in pagedRequest, and hasMore decides whether the list may ask for the next
 * page.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.MartShowPosterAdapter;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.PagedRestRequest;
import com.valsaro.mizhe.utils.AdsHeaderManager;
import com.valsaro.mizhe.utils.LoadingDialogManager;
import com.valsaro.mizhe.utils.MizheUtils;

import java.text.MessageFormat;

/**
 * list列表的martshow额
 */
public class MartShowDisplayFragment extends BaseFragment {

    /**
     * Inner list taken from refreshableListView; it holds the adapter, the ad header and the empty
     * view.
     */
    @FieldAnnotation
    protected AutoLoadMoreListView.LoadMoreListView listView;
    @FieldAnnotation
    protected BackToTopButton backToTopButton;

    /**
     * Compared with 0 in onFirstPageLoaded to choose between showing data and the empty view.
     */
    protected int tabIndex;
    /**
     * Mirrors the last value given to setUserVisibleHint.
     */
    protected boolean visible;
    @FieldAnnotation
    AutoLoadMoreListView refreshableListView;
    @FieldAnnotation
    EmptyView emptyView;
    MartShowPosterAdapter adapter;
    /**
     * Page last applied; onFirstPageLoaded resets it to 1 and onLoadMore requests page + 1.
     */
    int page = 1;
    /**
     * Sent as the page size with every request, first page and load more alike.
     */
    int pageSize = 10;
    /**
     * Returned by canLoadMore; loadFirstPage clears it so no load more fires while page 1 is
     * loading, and onFirstPageLoaded sets it again.
     */
    boolean hasMore = true;
    /**
     * Latest request in flight or done; loadFirstPage finishes an unfinished one before replacing
     * it, and onLoadMore only starts a new one when this is null or finished.
     */
    PagedRestRequest pagedRequest;
    String apiUrl;
    private AdsHeaderManager adsHelper;
    private LoadingDialogManager lifecycleHelper;
    private String cat;
    private String title;
    // 第一页的点
    private RequestListener<MartShowList> firstPageListener =
            new MartShowDisplayListener(this);
    // 加载更多的listener
    RequestListener<MartShowList> morePageListener =
            new LoadMoreListener(this);

    public MartShowDisplayFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 处理第一页的数据，没有数据时显示空页面
    void onFirstPageLoaded(MartShowList list) {
        // Data is applied only when tabIndex is non-zero and the list reports a non-zero
        // mPageSize; otherwise the empty view is shown with a retry button.
        if (tabIndex != 0 && list.mPageSize != 0) {
            page = 1;
            // Clearing first makes a refresh replace the old items instead of appending to them.
            adapter.clear();
            adapter.addItems(list.mMartShows);
            adapter.setImageSize(list.mImgWidth, list.mImgHeight);
            adapter.notifyDataSetChanged();
            // More pages are assumed while fewer items are held than mCount; for example 10 items
            // of 25 gives true, 25 of 25 gives false.
            if (adapter.getItems().size() < list.mCount) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        } else {
            // A null or empty mEmptyDesc falls back to the built-in default text.
            String emptyDesc = TextUtils.isEmpty(list.mEmptyDesc) ? "卖断货了" : list.mEmptyDesc;
            emptyView.showEmpty(emptyDesc, R.string.go_back_brand, new HolderRefreshClickListener(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        // This bundle is the saved state; onSaveInstanceState writes the same three keys, so a
        // recreated view reads them from there, and a first creation reads the fragment arguments.
        if (arguments != null) {
            apiUrl = arguments.getString("api_url");
            cat = arguments.getString("cat");
            title = arguments.getString("title");
        } else {
            apiUrl = getArguments().getString("api_url");
            cat = getArguments().getString("cat");
            title = getArguments().getString("title");
        }
        // 如果没有apiUrl
        if (TextUtils.isEmpty(apiUrl)) {
            // With no api_url, the cat "muying" gets a fixed address, and any other cat has {0}
            // filled in by MessageFormat, which leaves the %d slots untouched.
            if (TextUtils.equals(cat, "muying")) {
                apiUrl = "http://sapi.minebex.com/martshow/%d-%d---0.html?package=mizhe";
            } else {
                apiUrl =
                        MessageFormat.format(
                                "http://sapi.minebex.com/martshow/mizhe/search/%d-%d-{0}--.html",
                                cat);
            }
        }

        // The loading dialog helper is dismissed in onDestroyView.
        lifecycleHelper = new LoadingDialogManager(getActivity());

        mFragmentView =
                inflater.inflate(R.layout.layout_custom_auto_load_more, container, false);
        refreshableListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView =
                (AutoLoadMoreListView.LoadMoreListView) refreshableListView.getRefreshableView();
        // The list asks canLoadMore before onLoadMore, so page requests stop once hasMore is
        // false.
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Scroll triggers that arrive while a request is still running are ignored, so a
                // page is never requested twice at once.
                if (pagedRequest == null || pagedRequest.isFinished) {
                    pagedRequest = new PagedRestRequest(apiUrl);
                    pagedRequest.setPage(page + 1);
                    pagedRequest.setPageSize(pageSize);
                    pagedRequest.setRequestListener(morePageListener);
                    addRequestToQueue(pagedRequest);
                }
            }
        });
        // Pull to refresh restarts from page 1 through loadFirstPage.
        refreshableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // Setting the empty view on the list makes it show whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attach(refreshableListView, 10);
        adsHelper = new AdsHeaderManager(getActivity());
        adsHelper.setPaddingBottom(MizheUtils.dpToPx(9.0F));
        adsHelper.addHeaderAdsWithKey(listView, MizheAdsManager.AdsType.MartshowTopBanner, cat);
        adsHelper.setUmengEvent("kMartshowCatsTopAdsClick", cat);

        adapter = new MartShowPosterAdapter(getActivity());
        adapter.setCategory(title);
        listView.setAdapter(adapter);
        // The first request is queued before the loading state is shown, and that state stays
        // until a reply fills the list or shows the empty message.
        loadFirstPage();
        emptyView.showLoading();

        return mFragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString("api_url", apiUrl);
        bundle.putString("cat", cat);
        bundle.putString("title", title);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
    }

    final void loadFirstPage() {
        // Any unfinished request, first page or load more, is finished so that only the new page 1
        // request is tracked.
        if (pagedRequest != null && !pagedRequest.isFinished) {
            pagedRequest.finish();
        }
        // Blocks load more until the first page has decided hasMore again.
        hasMore = false;
        pagedRequest = new PagedRestRequest(apiUrl);
        pagedRequest.setPage(1);
        pagedRequest.setPageSize(pageSize);
        pagedRequest.setRequestListener(firstPageListener);
        addRequestToQueue(pagedRequest);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any loading dialog still showing once the view is gone.
        lifecycleHelper.dismissLoading();
        if (adsHelper != null) {
            adsHelper.release();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
