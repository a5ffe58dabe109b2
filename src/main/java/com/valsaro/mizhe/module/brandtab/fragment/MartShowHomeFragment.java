/*
 * Shows a paged list of mart show posters that can be pulled to refresh, with a banner ad and a
 * two-slot ad row as list headers. onCreateView restores the API URL and title, wires
 * pull-to-refresh to loadFirstPage and auto load-more to loadNextPage, adds both ad headers and
 * starts the first request. Both page loads share the one request field. FirstPageListener and
 * NextPageListener write results back into page, hasMore, adapter and lastRefreshTime. AdsConfig
 * events from EventBus rebuild the ad header whose type they name.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.MartShowPosterAdapter;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.ads.MizheAdsManager.AdsType;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.PagedRestRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

import de.greenrobot.event.EventBus;

@AnalyticsPage(value = "品牌特卖_上新")
public class MartShowHomeFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper. Its refreshable view is loadMoreListView, which holds the headers,
     * the adapter and the empty view.
     */
    @FieldAnnotation
    protected AutoLoadMoreListView listView;

    @FieldAnnotation
    protected LoadMoreListView loadMoreListView;

    @FieldAnnotation
    protected EmptyView emptyView;

    @FieldAnnotation
    protected BackToTopButton backToTopButton;
    /**
     * FirstPageListener clears and refills this adapter, and NextPageListener appends to it. Its
     * size compared with the server count decides hasMore.
     */
    protected MartShowPosterAdapter adapter;
    /**
     * The one request shared by loadFirstPage and loadNextPage. Its isFinished flag decides
     * whether a new request may start.
     */
    protected PagedRestRequest request;

    @FieldAnnotation
    private LinearLayout contentLayout;

    @FieldAnnotation
    private View middleAdsView;

    @FieldAnnotation
    private View bannerAdView;

    private String apiUrl;
    private String title;

    /**
     * Elapsed-realtime time of the last successful first-page load. It is -1 at the start and
     * after a first-page error.
     */
    long lastRefreshTime = -1;

    /**
     * Last page loaded. FirstPageListener resets it to 1 and NextPageListener increments it, so
     * loadNextPage always asks for page + 1.
     */
    protected int page = 1;
    protected int pageSize = 40;
    /**
     * canLoadMore returns this value. It starts true and is recomputed from each response.
     */
    protected boolean hasMore = true;

    AdsRouter adsHelper = AdsRouter.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more, container, false);
        // Saved state takes priority, so a recreated fragment keeps the values written in
        // onSaveInstanceState. On first creation both values come from the arguments bundle, so
        // that bundle must be set.
        if (savedInstanceState != null) {
            apiUrl = savedInstanceState.getString("api_url");
            title = savedInstanceState.getString("title");
        } else {
            apiUrl = getArguments().getString("api_url");
            title = getArguments().getString("title");
        }

        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFirstPage();
            }
        });
        loadMoreListView = (LoadMoreListView) listView.getRefreshableView();
        // canLoadMore returns hasMore, which the page listeners keep up to date. onLoadMore starts
        // loadNextPage.
        loadMoreListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The list shows emptyView while the adapter has no items. It starts in the loading state
        // until the first response replaces it.
        loadMoreListView.setEmptyView(emptyView);
        emptyView.showLoading();

        contentLayout = new LinearLayout(getActivity());
        contentLayout.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_base));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Headers are added before setAdapter, banner first and then the two-slot row. On older
        // Android versions ListView rejects headers added after an adapter.
        bannerAdView = View.inflate(getActivity(), R.layout.header_banner_ads, null);
        loadMoreListView.addHeaderView(bannerAdView);
        initBannerAds();
        middleAdsView = View.inflate(getActivity(), R.layout.header_brand_middle_2ads, null);
        loadMoreListView.addHeaderView(middleAdsView);
        initMiddleAds();

        adapter = new MartShowPosterAdapter(getActivity());
        adapter.setCategory(title);
        loadMoreListView.setAdapter(adapter);
        loadFirstPage();

        // The check keeps a recreated view from registering the same fragment twice, which
        // EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mFragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreateView reads back.
        outState.putString("title", title);
        outState.putString("api_url", apiUrl);
    }

    /**
     * 初始化“回到顶部”按钮。
     *
     * @param listCount 列表数据条数
     */
    protected final void initBackToTop(int listCount) {
        // The button is looked up again on each call and attached to listView with the latest
        // total from FirstPageListener.
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top);
        backToTopButton.attachWithNum(listView, 10, listCount);
    }

    /**
     * Sizes the banner to the screen width, loads its image and tags the view with its AdsMap for
     * BannerAdClickListener. onEventMainThread runs this again when banner config arrives.
     */
    private void initBannerAds() {
        List<AdsMap> adsMaps = MizheAdsManager.getInstance().getAds(AdsType.MartShowHomeBanners);
        // A null or empty list hides the banner. Only the first entry is ever shown.
        if (adsMaps == null || adsMaps.isEmpty()) {
            bannerAdView.setVisibility(View.GONE);
            return;
        }

        final AdsMap ad = adsMaps.get(0);
        bannerAdView.setVisibility(View.VISIBLE);
        CustomDraweeView civAd = (CustomDraweeView) bannerAdView.findViewById(R.id.civ_ad_header);
        int width = MizheUtils.getScreenWidth();
        // Example: a 1080-pixel-wide screen gives 234 * 1080 / 750 = 336 after integer division.
        int height = 234 * width / 750;//按照750*234的原始图片大小来计算显示比例
        int adWidth = ad.getInt("width");
        int adHeight = ad.getInt("height");
        // When the server gives a zero width or height, the default ratio stays and no division by
        // zero happens. Example: a 1080-pixel screen and a 750x300 ad give 1080 * 300 / 750 = 432.
        if (adWidth != 0 && adHeight != 0) {
            width = MizheUtils.getScreenWidth();//按照服务器给的宽高来计算显示比例
            height = width * adHeight / adWidth;
        }
        civAd.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        FrescoHelper.loadSmallImage(ad.get("img"), civAd);
        // BannerAdClickListener reads this tag on click.
        civAd.setTag(ad);
        civAd.setOnClickListener(new BannerAdClickListener(this));
    }

    /**
     * At least two ads are needed, otherwise the row is hidden. The first ad fills the left
     * half-screen slot and the second fills the right.
     */
    private void initMiddleAds() {
        List<AdsMap> adsMaps = MizheAdsManager.getInstance().getAds(AdsType.MartShowPromotionShortcuts);
        if (adsMaps == null || adsMaps.isEmpty() || adsMaps.size() < 2) {
            middleAdsView.setVisibility(View.GONE);
            return;
        }

        final AdsMap adLeft = adsMaps.get(0);
        middleAdsView.setVisibility(View.VISIBLE);
        CustomDraweeView civAdLeft = (CustomDraweeView) middleAdsView.findViewById(R.id.civ_ad_middle_header_left);
        CustomDraweeView civAdRight = (CustomDraweeView) middleAdsView.findViewById(R.id.civ_ad_middle_header_right);
        int screenWidth = MizheUtils.getScreenWidth();
        // Default height for a half-screen slot. Example: 1080 px gives (240 * 1080 / 2) / 375 =
        // 345.
        int height = (240 * screenWidth/2)/375;
        int adWidth = adLeft.getInt("width");
        int adHeight = adLeft.getInt("height");
        if (adWidth != 0 && adHeight != 0) {
            // Example: a 1080-pixel screen and a 375x240 ad give 240 * 540 / 375 = 345.
            height = adHeight * (screenWidth / 2) / adWidth;//按照服务器给的宽高来计算显示比例
        }
        civAdLeft.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 2, height));
        middleAdsView.findViewById(R.id.divider_middle).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, MizheUtils.dpToPx(9.0f)));

        FrescoHelper.loadSmallImage(adLeft.get("img"), civAdLeft);
        civAdLeft.setTag(adLeft);
        civAdLeft.setOnClickListener(new MiddleLeftAdClickListener(this));

        // The right ad is set up the same way as the left one.
        final AdsMap adRight = adsMaps.get(1);
        adWidth = adRight.getInt("width");
        adHeight = adRight.getInt("height");
        if (adWidth != 0 && adHeight != 0) {
            // The right slot keeps the left slot's height unless its own width and height are both
            // non-zero.
            height = adHeight * (screenWidth / 2) / adWidth;
        }
        // The right image is set one pixel narrower than half the screen.
        civAdRight.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/2 - 1, height));
        FrescoHelper.loadSmallImage(adRight.get("img"), civAdRight);
        civAdRight.setTag(adRight);
        civAdRight.setOnClickListener(new MiddleRightAdClickListener(this));
    }

    /**
     * Any unfinished request, whether for the first or the next page, is finished before a new
     * page-1 request replaces it in the shared field. The new request uses FirstPageListener.
     */
    public final void loadFirstPage() {
        if (request != null && !request.isFinished) {
            request.finish();
        }
        request = new PagedRestRequest(apiUrl);
        request.setPage(1);
        request.setPageSize(pageSize);
        request.setRequestListener(firstPageListener);
        addRequestToQueue(request);
    }

    /**
     * A single instance, created when the fragment is, serves every first-page load.
     */
    private RequestListener<MartShowList> firstPageListener = new FirstPageListener(this);

    /**
     * While a request is still running, the load-more state is closed at once and no second
     * request is queued. Otherwise it asks for page + 1, for example page 2 after the first load.
     */
    public final void loadNextPage() {
        if (request != null && !request.isFinished) {
            listView.onLoadMoreCompleted();
        } else {
            request = new PagedRestRequest(apiUrl);
            request.setPage(page + 1);
            request.setPageSize(pageSize);
            request.setRequestListener(loadMoreListener);
            addRequestToQueue(request);
        }
    }

    private RequestListener<MartShowList> loadMoreListener = new NextPageListener(this);

    public final void onFirstVisible() {
    }

    public final void onViewCreated(View view) {
    }

    // 广告数据更新后刷新对应的广告位
    public void onEventMainThread(AdsConfig config) {
        // Disabled configs are ignored. Other ad types do nothing here.
        if (config.enabled) {
            if (AdsType.MartShowHomeBanners == config.adsType) {
                initBannerAds();
            } else if (AdsType.MartShowPromotionShortcuts == config.adsType) {
                initMiddleAds();
            }
        }
    }

    @Override
    public void onFragmentDisappear() {
        super.onFragmentDisappear();
    }

}
