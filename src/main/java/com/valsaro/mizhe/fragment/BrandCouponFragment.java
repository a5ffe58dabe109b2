/*
 * Shows a pull-to-refresh, auto-loading list of brand coupons for one coupon status read from the
 * fragment arguments, plus an ad image footer when that status is 0. A pull calls refresh and
 * reaching the list end calls loadMore. Each of them finishes any unfinished couponRequest before
 * it replaces it, and sends results to refreshCallback or loadMoreCallback. onCreate reads status
 * and registers with EventBus before onCreateView runs, so the footer decision is already known
 * and a later AdsConfig event can redraw the footer through showAds.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.CouponBrandAdapter;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.BrandCouponResult;
import com.valsaro.mizhe.model.net.request.GetBrandCouponRequest;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 品牌优惠券列表滑动界面
 *
 */
public class BrandCouponFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper. Its inner list, kept in loadMoreListView, holds the empty view,
     * selector, footer and load-more helper.
     */
    AutoLoadMoreListView listView;
    AutoLoadMoreListView.LoadMoreListView loadMoreListView;

    CouponBrandAdapter adapter;
    /**
     * current page
     */
    int page = 0;
    private int pageSize = 10;
    /**
     * Read by LoadMoreHelper.canLoadMore, so a further page is requested only while this is true.
     */
    boolean hasMore;
    private int status;//优惠券状态

    /**
     * request
     */
    private GetBrandCouponRequest couponRequest;

    AdsRouter imageLoader = AdsRouter.getInstance();

    EmptyView emptyView;

    /**
     * Receives the page-1 results started by refresh.
     */
    private RequestListener<BrandCouponResult> refreshCallback = new BrandCouponLoadListener(this);

    /**
     * Receives the later pages started by loadMore.
     */
    private RequestListener<BrandCouponResult> loadMoreCallback = new BrandCouponLoadMoreListener(this);

    /**
     * Stays null unless status is 0, which is why onEventMainThread checks it before calling
     * showAds.
     */
    private CustomDraweeView footerAdsView;

    public BrandCouponFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. A missing "status" key gives Bundle's default of 0,
        // which turns on the ad footer.
        status = getArguments().getInt("status");

        // Registration lets EventBus deliver AdsConfig posts to onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_brand_coupon, container, false);
        listView = (AutoLoadMoreListView) findViewById(R.id.listview);
        loadMoreListView = (AutoLoadMoreListView.LoadMoreListView) listView.getRefreshableView();
        listView.setOnRefreshListener(new PullToRefreshListener(this));
        loadMoreListView.setOnLoadMoreHelper(new LoadMoreHelper(this));

        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        // The loading state shows until a result arrives, and setEmptyView makes it appear only
        // while the adapter is empty.
        emptyView.showLoading();
        loadMoreListView.setEmptyView(emptyView);

        loadMoreListView.setSelector(R.color.transparent);

        if(status == 0){
            // The footer is inflated without a parent, so it has no layout params yet; the next
            // lines give it AbsListView.LayoutParams, the type a ListView footer needs.
            footerAdsView = (CustomDraweeView)(getActivity().getLayoutInflater().inflate(R.layout.item_brand_adsview_footer,null).findViewById(R.id.img_ads));
            int width = MizheUtils.getScreenWidth() - MizheUtils.dpToPx(18);
            // The default height is the width scaled by 88/750 plus vertical padding. For example,
            // if dpToPx(18)=54 and dpToPx(24)=72 on a 1080px screen, width=1026 and
            // height=1026*88/750+72=120+72=192.
            int height = width * 88/750 + MizheUtils.dpToPx(24);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    height);
            footerAdsView.setLayoutParams(layoutParams);
            footerAdsView.setPadding(MizheUtils.dpToPx(9), MizheUtils.dpToPx(6), MizheUtils.dpToPx(9), MizheUtils.dpToPx(18));
            listView.getRefreshableView().addFooterView(footerAdsView);
            // Fills the footer from whatever MizheAdsManager holds now. An AdsConfig event can
            // repeat this later.
            showAds();
        }
        // The adapter starts with an empty list, so the list shows nothing until a result comes
        // in.
        adapter = new CouponBrandAdapter(getActivity(),new ArrayList<>());
        listView.setAdapter(adapter);
        refresh();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public final void refresh() {
        // Only an unfinished request is finished; a finished one is just replaced.
        if (couponRequest != null && !couponRequest.isFinished) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new GetBrandCouponRequest();
        // A refresh always asks for page 1 and leaves the page size at the request's own default.
        couponRequest.setPage(1).setRequestListener(refreshCallback);
        couponRequest.setStatus(status);
        addRequestToQueue(couponRequest);
        // Jumps back to the top so the reloaded first page is in view.
        loadMoreListView.setSelection(0);

        emptyView.showLoading();
    }


    public final void loadMore() {
        if (couponRequest != null && !couponRequest.isFinished) {
            couponRequest.finish();
            couponRequest = null;
        }
        couponRequest = new GetBrandCouponRequest();
        // Asks for the page after the current one in pages of 20; for example, page 2 leads to a
        // request for page 3.
        couponRequest.setPage(page+1).setPageSize(20).setStatus(status).setRequestListener(loadMoreCallback);
        addRequestToQueue(couponRequest);
    }

    public void onEventMainThread(AdsConfig event) {
        // the footer only exists for status 0 and after the view has been created
        if (footerAdsView != null && event.enabled && event.adsType == MizheAdsManager.AdsType.BrandCouponListAds) {
            showAds();
        }
    }

    private void showAds() {
        List<AdsMap> maps = MizheAdsManager.getInstance().getAdsList(MizheAdsManager.AdsType.BrandCouponListAds);
        // A null or empty list hides the footer entirely. Only the first ad is shown.
        if (maps == null || maps.isEmpty()) {
            footerAdsView.setVisibility(View.GONE);
        } else {
            AdsMap map = maps.get(0);
            footerAdsView.setVisibility(View.VISIBLE);

            // A zero width or height keeps the size set earlier, and skipping it also avoids
            // dividing by zero below.
            int adWidth = map.getInt("width");
            int adHeight = map.getInt("height");
            if (adWidth != 0 && adHeight != 0) {
                int width = MizheUtils.getScreenWidth() - MizheUtils.dpToPx(18);
                // Multiplying before dividing keeps integer precision. A 750x88 ad on a 1026px
                // width gives 88*1026/750=120, plus padding, the same as the default.
                int height = adHeight * width / adWidth + MizheUtils.dpToPx(24);
                footerAdsView.getLayoutParams().width = width;
                footerAdsView.getLayoutParams().height = height;
                footerAdsView.setPadding(MizheUtils.dpToPx(9), MizheUtils.dpToPx(6), MizheUtils.dpToPx(9), MizheUtils.dpToPx(18));
            }

            FrescoHelper.loadSmallImage(map.get("img"), footerAdsView);
            // The tag carries the AdsMap so the click listener can read the ad it belongs to.
            footerAdsView.setTag(map);
            footerAdsView.setOnClickListener(new BrandCouponItemClickListener(this));
        }
    }

    static class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        final BrandCouponFragment fragment;

        PullToRefreshListener(BrandCouponFragment fragment) {
            this.fragment = fragment;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }


        @Override
        public void onRefresh(PullToRefreshBase<ListView> arg0) {
            this.fragment.refresh();
        }
    }

    static class LoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {
        final BrandCouponFragment fragment;

        LoadMoreHelper(BrandCouponFragment fragment) {
            this.fragment = fragment;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onLoadMore() {
            this.fragment.loadMore();
        }

        @Override
        public boolean canLoadMore() {
            return this.fragment.hasMore;
        }
    }
}
