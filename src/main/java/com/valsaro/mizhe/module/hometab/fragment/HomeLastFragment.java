/*
 * Shows one home tab as a pull-to-refresh, auto-loading product list whose URL and category come
 * from the "tab" argument. onCreateView builds the list, empty view, back-to-top button and ad
 * headers, then creates the adapter and requests page 1 only on first creation. Page requests
 * share the single request field with HomeLastLoadMoreHelper, and replies go to refreshCallback or
 * loadMoreCallback. page and hasMore are package fields so the helper classes can read them. Ad
 * config events from EventBus refresh the sub-category shortcuts row.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.HomeCommonItemAdapter;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.HomeCommonItems;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.net.request.CommonPagedRestRequest;
import com.valsaro.mizhe.utils.AdsHeaderManager;
import com.valsaro.mizhe.views.AutoLayoutHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class HomeLastFragment extends BaseFragment {

    @FieldAnnotation
    AutoLoadMoreListView.LoadMoreListView loadMoreListView;
    @FieldAnnotation
    AutoLoadMoreListView listView;
    @FieldAnnotation
    EmptyView emptyView;
    @FieldAnnotation
    private BackToTopButton backToTopButton;
    @FieldAnnotation
    private LinearLayout shortcutsLayout;
    @FieldAnnotation
    private View headerView;
    @FieldAnnotation
    private AutoLayoutHeaderView autoLayoutHeader;

    private AdsHeaderManager adsHelper;

    HomeCommonItemAdapter adapter;
    HomeTab tab;
    CommonPagedRestRequest request;

    private ListExposureTracker pageAnalyser;

    public HomeLastFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    int page = 1;
    boolean hasMore = true;
    private String category = "all";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, tab stays null and category keeps "all"; onCreateView and
        // reloadFirstPage then read tab's fields, so a "tab" argument is expected.
        if (getArguments() == null) {
            return;
        }

       tab=getArguments().getParcelable("tab");
       category = tab.mCat;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more, container, false);

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // The load-more helper, empty view and header views go on the inner list, while the
        // refresh listener goes on the pull-to-refresh wrapper.
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView.setOnLoadMoreHelper(new HomeLastLoadMoreHelper(this));
        listView.setOnRefreshListener(new HomeLastRefreshListener(this));

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        loadMoreListView.setEmptyView(emptyView);
        emptyView.showLoading();

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attach(listView, 10);

        // 头部广告逻辑
        adsHelper = new AdsHeaderManager(getActivity());

        // Header ads and their click event are keyed by category, so each tab shows its own banner
        // and reports its own clicks.
        adsHelper.addHeaderAdsWithKey(loadMoreListView, MizheAdsManager.AdsType.TemaiTopBanner, category);
        adsHelper.setUmengEvent("kTemaiCatsTopAdsClick", category);

        adsHelper.addShortcuts(loadMoreListView, MizheAdsManager.AdsType.CateUnderBannerAds, category);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_category_shortcuts, null);
        shortcutsLayout = (LinearLayout) headerView.findViewById(R.id.ll_auto_layout);
        autoLayoutHeader = (AutoLayoutHeaderView) headerView.findViewById(R.id.ato_header);
        autoLayoutHeader.setTitles(getClass().getSimpleName(), tab.mTitle);
        loadMoreListView.addHeaderView(headerView);
        // The shortcuts row starts hidden and is shown only if sub-category ads are already
        // available; onEventMainThread runs the check again when they arrive.
        shortcutsLayout.setVisibility(View.GONE);
        updateShortcutsVisibility();

        // The adapter field outlives the view, so only first creation loads page 1; a rebuilt view
        // is rebound to the existing data without a new request.
        if (adapter == null) {
            adapter = new HomeCommonItemAdapter(getActivity(), this);
            adapter.setTabType(tab.mCat);
            loadMoreListView.setAdapter(adapter);
            reloadFirstPage();
        } else {
            loadMoreListView.setAdapter(adapter);
        }
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    void updateShortcutsVisibility() {

        // A null result means no ads are available for this category yet; a non-null list, even an
        // empty one, shows the row.
        List<AdsMap> items = MizheAdsManager.getInstance().getAds(MizheAdsManager.AdsType.TemaiSubcatesAds, category);
        if (items == null) {
            shortcutsLayout.setVisibility(View.GONE);
            return;
        }
        shortcutsLayout.setVisibility(View.VISIBLE);
        autoLayoutHeader.setItems(items);
        autoLayoutHeader.layoutItems();
    }

    /**
     * loadMoreCallback handles later pages and refreshCallback handles page 1. Both are field
     * initializers, so they exist from construction, before onCreateView can call reloadFirstPage.
     */
    RequestListener<HomeCommonItems> loadMoreCallback = new HomeLastLoadMoreListener(this);
    /**
     * Matches the 20 hard-coded in HomeLastLoadMoreHelper, so first and later pages use the same
     * size.
     */
    private final int pageSize=20;

    final public void reloadFirstPage() {
        // A request that is still running, whether page 1 or a load-more, is finished before the
        // field is replaced, so only the new page-1 request is tracked.
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = new CommonPagedRestRequest(tab.mUrl);
        request.setPage(1);
        request.setPageSize(pageSize);
        request.setRequestListener(refreshCallback);
        addRequestToQueue(request);
    }

    private RequestListener<HomeCommonItems> refreshCallback = new HomeLastDataCallback(this);

    public void onEventMainThread(final AdsConfig config) {
        // Disabled configs are ignored, and only the sub-category ads type affects this fragment.
        if (!config.enabled) {
            return;
        }
        if (config.adsType == MizheAdsManager.AdsType.TemaiSubcatesAds) {
            updateShortcutsVisibility();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adsHelper is only set in onCreateView, so it can be null here.
        if (adsHelper != null) {
            adsHelper.release();
        }
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Builds a fresh exposure tracker on listView on each call and tags its events with an
        // "e_name" extra; pageAnalyser keeps only the latest one.
        List<PageLifecycleListener> listeners = new ArrayList<>();
        pageAnalyser = new ListExposureTracker(listView);
        listeners.add(pageAnalyser);
        Map extra = new HashMap<>();
        extra.put("e_name", "米折首页_商品list_曝光");
        pageAnalyser.setExtraParams(extra);
        return listeners;
    }

}
