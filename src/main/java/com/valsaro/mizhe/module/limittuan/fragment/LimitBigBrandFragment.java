/*
 * Shows the big-brand list screen: a pull-to-refresh list that loads pages of BigExposeList data,
 * under a header holding an endlessly looping brand carousel. onCreateView builds the top bar,
 * list, empty view and header, then starts the first load. Every load goes through buildRequest,
 * which replaces the single request field, and is queued with either firstPageListener for page 1
 * or loadMoreListener for later pages. showBrands fills the carousel, creating its
 * BrandPagerAdapter and ScalePageTransformer on the first call that has enough brands.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.ViewPagerAnalyzer;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.module.limittuan.adapter.LimitBigBrandAdapter;
import com.valsaro.mizhe.module.limittuan.model.BigExposeList;
import com.valsaro.mizhe.module.limittuan.model.BrandAndProducts;
import com.valsaro.mizhe.module.limittuan.request.GetBigExposeListRequest;
import com.valsaro.mizhe.utils.DeviceUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.List;

@AnalyticsPage(title = "购大牌", enable = true)
public class LimitBigBrandFragment extends BaseFragment {

    BackToTopButton backToTop;
    AutoLoadMoreListView refreshListView;
    AutoLoadMoreListView.LoadMoreListView listView;
    /**
     * Load-more requests page + 1 from this value, which starts at 1.
     */
    int page = 1;
    boolean hasMore;
    /**
     * Passed to setUseDefaultUrl on each new request: loadFirstPage sets it true, reloadFirstPage
     * false, and load-more reuses whichever value was set last.
     */
    boolean refreshing = true;
    RequestListener<BigExposeList> firstPageListener = new BigBrandDataCallback(this);
    RequestListener<BigExposeList> loadMoreListener = new LoadMoreListener(this);
    GetBigExposeListRequest request;
    protected LimitBigBrandAdapter brandAdapter;
    EmptyView emptyView;
    private SimpleTopBar topBar;
    //头布局
    private View headerView;
    //品牌轮播
    ViewPagerAnalyzer recommPager;
    private BrandPagerAdapter brandPagerAdapter;
    private FrameLayout recommBackground;

    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.layout_custom_auto_load_more, container, false);
        topBar = (SimpleTopBar) findViewById(R.id.top_bar);
        topBar.setVisibility(View.VISIBLE);
        topBar.reset();
        topBar.setBarBackgroundColor("#f9f9f9");
        // The top bar's custom content comes from its own layout, whose back button gets a
        // BigBrandBackListener built around this fragment.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_limit_bigbrand_fragment_header, null);
        view.findViewById(R.id.ll_btn_back).setOnClickListener(new BigBrandBackListener(this));
        topBar.setShowCustomView(true);
        topBar.setCustomView(view);
        refreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        // A pull-down always starts over at page 1 with refreshing set to true.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                loadFirstPage();
            }
        });
        listView = (AutoLoadMoreListView.LoadMoreListView) refreshListView
                .getRefreshableView();
        // canLoadMore just reports hasMore to the list; onLoadMore queues the next page with
        // loadMoreListener instead of the first-page callback.
        listView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                // Load data
                if (buildRequest() != null) {
                    request.setPage(page + 1).setRequestListener(loadMoreListener);
                    addRequestToQueue(request);
                }
            }
        });
        // The empty view is put in its loading state before the first request is queued.
        emptyView = (EmptyView) findViewById(R.id.ev_empty);
        refreshListView.setEmptyView(emptyView);
        emptyView.showLoading();

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_limit_loop, null);
        // The header is added before setAdapter; on older Android releases ListView accepts
        // headers only before an adapter is set.
        listView.addHeaderView(headerView);
        brandAdapter = new LimitBigBrandAdapter(getActivity());
        refreshListView.setAdapter(brandAdapter);
        backToTop = (BackToTopButton) findViewById(R.id.back_top);
        loadFirstPage();
        return mFragmentView;
    }

    final GetBigExposeListRequest buildRequest() {
        // An unfinished earlier request is finished and dropped first, so the field only ever
        // tracks the newest request; this method never returns null, so callers' null checks
        // always pass.
        if (request != null && !request.isFinished) {
            request.finish();
            request = null;
        }
        request = new GetBigExposeListRequest();
        // Every request asks for 10 entries through page_size.
        request.mRequestParams.put("page_size", Integer.valueOf(10));
        request.setUseDefaultUrl(refreshing);
        return request;
    }

    final void loadFirstPage() {
        // Set before buildRequest, which reads it into setUseDefaultUrl.
        refreshing = true;
        if (buildRequest() != null) {
            request.setPage(1).setRequestListener(firstPageListener);
            addRequestToQueue(request);
        }
    }

    int resetPage() {
        page = 1;
        return 1;
    }

    void reloadFirstPage() {
        // Same as loadFirstPage but with refreshing false, so the new request is built with
        // setUseDefaultUrl(false).
        refreshing = false;
        if (buildRequest() != null) {
            request.setPage(1).setRequestListener(firstPageListener);
            addRequestToQueue(request);
        }
    }

    int loadedCount;

    public final void showBrands(List<BrandAndProducts> list) {
        // The frame wrapping the carousel is looked up on every call and hidden when the list is
        // null or has two or fewer brands.
        recommBackground = (FrameLayout) headerView.findViewById(R.id.fr_bg);

        if (list != null && list.size() > 2) {
            recommBackground.setVisibility(View.VISIBLE);
            // Only the first qualifying call creates the adapter, transformer and touch listener;
            // later calls keep the same adapter with the list it was built with and only force its
            // pages to rebuild.
            if (brandPagerAdapter == null) {
                recommPager = (ViewPagerAnalyzer) headerView.findViewById(R.id.vp_recomm);
                brandPagerAdapter = new BrandPagerAdapter(getActivity(), list);
                ScalePageTransformer scalePageTransformer = new ScalePageTransformer();
                recommPager.setPageTransformer(true, scalePageTransformer);
                recommPager.setOffscreenPageLimit(list.size());
                recommPager.setAdapter(brandPagerAdapter);
                recommBackground.setOnTouchListener(new TouchForwardListener(this));
                // Starting far from index 0 lets the user swipe left as well as right; the first
                // brand shown is 100000 % size, e.g. 100000 % 3 = 1, the second brand.
                recommPager.setCurrentItem(100000);

            } else {
                brandPagerAdapter.notifyDataSetChanged();
            }
        } else {
            recommBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Scales and shifts each carousel page by its distance from the center, clamped to one page
     * either way.
     */
    private final class ScalePageTransformer implements ViewPager.PageTransformer {
        /**
         * Apply a property transformation to the given page.
         *
         * @param page     Apply the transformation to this page
         * @param position Position of page relative to the current front-and-center position of the pager. 0 is front and center
         *                 1 is one full page position to the right, and -1 is one page position to the left.
         */

        @Override
        public final void transformPage(View page, float position) {
            if (position < -1)
                position = -1;
            else if (position > 1)
                position = 1;
            // tempScale is 1 - |position|: 1 at the center, 0 a full page away. Scale runs from
            // 0.75 to 1, e.g. half a page off gives 0.75 + 0.5 * 0.25 = 0.875.
            float tempScale = position < 0 ? 1 + position : 1 - position;
            float slope_normal = 0.75f;
            float slope_transfrom = 0.25f;
            float scale = slope_normal + tempScale * slope_transfrom;
            page.setScaleX(scale);
            page.setScaleY(scale);

            //控制上下移动
            float v = (tempScale - 1) * MizheUtils.dpToPx(13);
            // v is 0 at the center and -13dp a full page away, so side pages drop by 13dp and
            // shift toward the center: a left page moves right, a right page moves left.
            page.setTranslationY(-v);
            page.setTranslationX(position < 0 ? -v : v);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                page.getParent().requestLayout();
            }
        }
    }

    /**
     * 品牌广告位
     */
    final class BrandPagerAdapter extends PagerAdapter {
        protected List<BrandAndProducts> brands;
        protected Context context;
        private int forceRefreshCount = 0;
        final LimitBigBrandFragment fragment = LimitBigBrandFragment.this;

        public BrandPagerAdapter(Context context, List<BrandAndProducts> brands) {
            this.context = context;
            this.brands = brands;
        }

        @Override
        public final int getCount() {
            // Integer.MAX_VALUE pages make the carousel effectively endless; a null or empty list
            // reports 0 so no pages are built.
            return brands == null || brands.isEmpty() ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getItemPosition(Object object) {
            // While the counter is positive, each page checked reports POSITION_NONE, so the pager
            // destroys and rebuilds it.
            if (forceRefreshCount > 0) {
                forceRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public final void notifyDataSetChanged() {
            // The counter comes from getCount, which is Integer.MAX_VALUE for a non-empty list, so
            // it outlasts every page the pager currently holds.
            forceRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            // The endless index wraps onto the list: position 100001 with 3 brands shows brand 2.
            BrandAndProducts viewBrand = brands.get(position % brands.size());
            View view = LayoutInflater.from(context).inflate(R.layout.item_bigexpose_recomm, container, false);
            CustomDraweeView iv_brand_logo = (CustomDraweeView) view.findViewById(R.id.iv_brand_logo);
            CustomDraweeView iv_main = (CustomDraweeView) view.findViewById(R.id.iv_main);
            LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            TextView tv_bigexpose_title = (TextView) view.findViewById(R.id.tv_bigexpose_title);
            TextView tv_bigexpose_mj = (TextView) view.findViewById(R.id.tv_bigexpose_mj);
            // Clicks go to a BannerClickListener built with this adapter and the page's brand.
            view.setOnClickListener(new BannerClickListener(this, viewBrand));
            tv_bigexpose_title.setText(viewBrand.mTitle);
            //粗体显示
            tv_bigexpose_title.getPaint().setFakeBoldText(true);
            tv_bigexpose_mj.setText(viewBrand.mMjPromotion);
            FrescoHelper.loadSmallImage(viewBrand.mBrandLogo, iv_brand_logo);
            FrescoHelper.loadSmallImage(viewBrand.mBannarRequere, iv_main);

            int size = viewBrand.items.size();
            // Up to three 45dp product thumbnails are added with a 9dp gap after each; the gap is
            // dropped only for the list's last item, so with more than three items the third keeps
            // its gap.
            for (int i = 0; i < size; i++) {
                if (i < 3) {
                    CustomDraweeView customDraweeView = new CustomDraweeView(context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getActivity(), 45), DeviceUtils.dp2px(getActivity(), 45));
                    if (i == viewBrand.items.size() - 1) {
                        layoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, DeviceUtils.dp2px(getActivity(), 9), 0);
                    }
                    customDraweeView.setLayoutParams(layoutParams);
                    FrescoHelper.loadSmallImage(FrescoHelper.resolveImageUrl(viewBrand.items.get(i).mImg, "160x160"), customDraweeView);
                    ll_container.addView(customDraweeView);
                }

            }
            // The page is added to the container and returned as its key, which isViewFromObject
            // compares by identity and destroyItem removes.
            container.addView(view);
            return view;
        }


    }

}
