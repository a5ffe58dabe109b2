/*
 * Shows a product-list home tab backed by GetTemaiRequest, with pull-to-refresh, auto-loading
 * pages, category ad headers and a sub-category shortcuts row. reloadFirstPage decides the request
 * URL once, from the tab or from a pattern built on category, and stores it in url so
 * HomeTuanLoadMoreHelper can reuse it for later pages. The request field is shared with that
 * helper, and either side finishes the previous request before replacing it. When the fragment
 * disappears it reports how far down the list the user scrolled.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.ListExposureTracker;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.annotation.FragmentTrack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TuanListAdapter;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.net.request.GetTemaiRequest;
import com.valsaro.mizhe.utils.AdsHeaderManager;
import com.valsaro.mizhe.views.AutoLayoutHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

@FragmentTrack
public class HomeTuanFragment extends BaseFragment {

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

    TuanListAdapter adapter;
    private HomeTab tab;

    String url;
    GetTemaiRequest request;
    private ListExposureTracker pageAnalyser;
    private final String TAG = "HomeTuanFragment";

    int page = 1;
    boolean hasMore = true;
    private String category = "all";
    private final int pageSize = 20;
    protected final String baseUrl = "http://m.mall.example/temai";

    public HomeTuanFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        // Arguments are optional here: without them tab stays null, category keeps "all", and the
        // code below checks tab before reading it.
        tab = getArguments().getParcelable("tab");
        category = tab.mCat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more,
                container, false);

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        loadMoreListView
                .setOnLoadMoreHelper(new HomeTuanLoadMoreHelper(this));
        listView.setOnRefreshListener(new HomeTuanRefreshListener(this));

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        loadMoreListView.setEmptyView(emptyView);
        emptyView.showLoading();

        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attach(listView, 10);

        // 头部广告逻辑
        adsHelper = new AdsHeaderManager(getActivity());

        adsHelper.addHeaderAdsWithKey(loadMoreListView,
                MizheAdsManager.AdsType.TemaiTopBanner, category);
        adsHelper.setUmengEvent("kTemaiCatsTopAdsClick", category);

        adsHelper.addShortcuts(loadMoreListView,
                MizheAdsManager.AdsType.CateUnderBannerAds, category);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_category_shortcuts, null);
        shortcutsLayout = (LinearLayout) headerView.findViewById(R.id.ll_auto_layout);
        autoLayoutHeader = (AutoLayoutHeaderView) headerView.findViewById(R.id.ato_header);
        // With no tab, an empty title is used for both the header and the adapter.
        autoLayoutHeader.setTitles(getClass().getSimpleName(), tab != null ? tab.mTitle : "");
        loadMoreListView.addHeaderView(headerView);
        shortcutsLayout.setVisibility(View.GONE);
        updateShortcutsVisibility();

        // The adapter outlives the view, so page 1 is requested only on first creation; later
        // views are rebound to the existing data.
        if (adapter == null) {
            adapter = new TuanListAdapter(getActivity(), this);
            adapter.setPageAndTab(getClass().getSimpleName(), tab != null ? tab.mTitle : "");
            adapter.setTabType(category);
            loadMoreListView.setAdapter(adapter);
            reloadFirstPage();
        } else {
            loadMoreListView.setAdapter(adapter);
        }

        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    private void updateShortcutsVisibility() {

        // A null list hides the shortcuts row; any non-null list, even an empty one, shows it.
        List<AdsMap> items = MizheAdsManager.getInstance().getAds(
                MizheAdsManager.AdsType.TemaiSubcatesAds, category);
        if (items == null) {
            shortcutsLayout.setVisibility(View.GONE);
            return;
        }
        shortcutsLayout.setVisibility(View.VISIBLE);
        autoLayoutHeader.setItems(items);
        autoLayoutHeader.layoutItems();
    }

    /**
     * Handles pages after the first; refreshCallback handles page 1. Both are field initializers,
     * so they exist before onCreateView runs.
     */
    RequestListener loadMoreCallback = new HomeTuanLoadMoreCallback(this);

    final public void reloadFirstPage() {
        // Any previous request is finished and dropped, whether or not it is still running.
        if (request != null) {
            request.finish();
            request = null;
        }

        request = new GetTemaiRequest();
        // A non-empty tab URL wins; otherwise the URL is built from baseUrl and category.
        if (tab != null && !TextUtils.isEmpty(tab.mUrl)) {
            url = tab.mUrl;
        } else {
            // Example: category "all" formats to baseUrl plus "/all---%s-%s---1.html". The two
            // "%s" arguments are inserted as literal text, so the stored URL still holds two
            // placeholders.
            url = String.format(baseUrl + "/%s-%s-%s-%s-%s-" + "-"
                            + "-1.html", category, "", "", "%s", "%s"
            );
        }
        // Stored in the url field because HomeTuanLoadMoreHelper builds its requests from it, so
        // this method must run before any load-more.
        request.setBaseUrl(url);
        request.setPage(1).setPageSize(pageSize);
        request.setRequestListener(refreshCallback);
        addRequestToQueue(request);
    }

    private RequestListener refreshCallback = new HomeTuanDataCallback(this);

    public void onEventMainThread(final AdsConfig config) {
        if (!config.enabled) {
            return;
        }

        if (config.adsType == MizheAdsManager.AdsType.TemaiSubcatesAds) {
            updateShortcutsVisibility();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adsHelper != null) {
            adsHelper.release();
        }
    }

    @Override
    public void onFragmentDisappear() {
        super.onFragmentDisappear();
        // Stays 0 if reading the list fails.
        int lastVisible = 0;
       try {
           lastVisible = loadMoreListView.getLastVisiblePosition();
           int headerCount = loadMoreListView.getHeaderViewsCount();
           // Example: last visible position 7 with 2 header views reports item 5; a negative
           // result, when only headers are visible, reports nothing.
           if(lastVisible - headerCount >=0){
               adapter.reportListShow(lastVisible - headerCount);
           }
       }catch(Exception e){
            e.printStackTrace();
       }
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Builds a new exposure tracker on listView on each call, tagged with an "e_name" extra;
        // pageAnalyser keeps only the latest.
        List<PageLifecycleListener> listeners = new ArrayList<>();
        pageAnalyser = new ListExposureTracker(listView);
        listeners.add(pageAnalyser);
        Map extra = new HashMap<>();
        extra.put("e_name", "米折首页_商品list_曝光");
        pageAnalyser.setExtraParams(extra);
        return listeners;
    }

}
