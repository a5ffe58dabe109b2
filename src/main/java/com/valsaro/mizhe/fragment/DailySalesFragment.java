/*
 * Shows a paged list of sale items beneath a header made of several ad slots, loading both the
 * list and the header from shared services. onCreateView builds the list, attaches the header,
 * starts the first page request and registers with EventBus, and onActivityCreated then fills
 * every header slot from MizheAdsManager. Refresh and load-more share one request field and one
 * page counter: each call replaces the held request, and the two listeners update mData,
 * mCurrentPage and mCanLoadMore. AdsChangedEvent redraws only the slot that changed. onStart and
 * onStop start and stop the carousel loop, and onDestroyView cancels the countdown, logs how deep
 * the user scrolled and unregisters from EventBus.
 */
package com.valsaro.mizhe.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.content.Context;
import android.support.v4.view.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.adapter.HomeCenterRecommendsAdapter;
import com.valsaro.mizhe.adapter.TuanHomeNewAdapter;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.manager.AdsPosition;
import com.valsaro.mizhe.manager.MizheAdsManager;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetTemaiItemsRequest;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.Utils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.AutoLoopViewPager;
import com.valsaro.mizhe.views.BackToTopButton;
import com.valsaro.mizhe.views.CountdownTimerView;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.MeasuredGridView;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣页面
 */
public class DailySalesFragment extends BaseMizheFragment {

    private final String TAG = "DailySalesFragment";

    /**
     * Mirrors the items given to mAdapter. A refresh clears and refills it, and a load-more
     * appends to it. After a refresh its size decides the empty message and whether paging
     * continues.
     */
    List<Tuan> mData = new ArrayList<Tuan>();
    /**
     * Last page that loaded successfully. A refresh sets it to 1, and only a successful load-more
     * increments it, so the next load-more always asks for mCurrentPage + 1.
     */
    int mCurrentPage = 1;
    /**
     * Read by the list's load-more helper. Each successful response sets it to false when the page
     * holds fewer than COUNT_PER_PAGE items, which stops further automatic loads.
     */
    boolean mCanLoadMore = true;
    /**
     * Category sent with every request and passed to the adapter. Only the value "all" lets a
     * refresh display cached data.
     */
    String cat = "all";

    @InjectView
    AutoLoadMoreListView mPullListView;
    @InjectView
    EmptyView mEmptyView;
    @InjectView
    public AutoLoadMoreListView.LoadMoreListView mListView;
    /**
     * Holds the item rows. The header view sits above them in the same list.
     */
    TuanHomeNewAdapter mAdapter;
    /**
     * The request currently held. onRefreshData and onMore both finish it before building a
     * replacement, so at most one request is kept here at a time.
     */
    private GetTemaiItemsRequest<TuanItems> mTemaiItemsRequest;

    /**
     * Page size for both refresh and load-more. A response shorter than this is treated as the
     * last page.
     */
    private final int COUNT_PER_PAGE = 20;

    @InjectView
    private View mHeaderView;
    /**
     * Largest adapter item id that has been seen at the top of the list while scrolling. It only
     * grows, and onDestroyView reports it when it is non-zero.
     */
    int mEventPosition;

    /**
     * Header views
     */
    List<AdsMap> adsList;
    /**
     * Carousel of the time-filtered Loop ads. Its height is derived from the screen width in
     * onCreateView.
     */
    @InjectView
    private AutoLoopViewPager mViewPager;
    @InjectView
    private CirclePageIndicator mIndicator;

    // 快捷入口
    @InjectView
    private List<CustomDraweeView> imageViews;
    /**
     * Index i of textViews, imageViews and views refers to the same shortcut. initHeaderViews
     * fills each list with exactly five entries, matching the five slots setMizheShortcuts writes.
     */
    @InjectView
    private List<TextView> textViews;
    @InjectView
    private List<View> views;

    // 入口-活动会场
    @InjectView
    private View mPromotionDivider;
    @InjectView
    private LinearLayout mPromotionLayout;
    /**
     * Shown only for the first promotion entry when that entry asks for it. It is cancelled when
     * hidden and again in onDestroyView.
     */
    @InjectView
    private CountdownTimerView mCountdownTimer;
    @InjectView
    private RelativeLayout mAdsLeft;
    @InjectView
    private RelativeLayout mAdsRightTop;
    @InjectView
    private RelativeLayout mAdsRightBottomLeft;
    @InjectView
    private RelativeLayout mAdsRightBottomRight;

    // 入口-内页
    @InjectView
    private View mInnerDivider;
    @InjectView
    private LinearLayout mInnerLayout;
    @InjectView
    private CustomDraweeView mInnerAdsView;

    // 入口-方图
    @InjectView
    private View mSquareDivider;
    @InjectView
    private LinearLayout mSquareLayout;
    @InjectView
    private CustomDraweeView mSquareAdsLeft;
    @InjectView
    private CustomDraweeView mSquareAdsRightTop;
    @InjectView
    private CustomDraweeView mSquareAdsRightBottom;

    // Martshow头部广告
    @InjectView
    private LinearLayout mMartshowHeaderContainer;
    @InjectView
    private View mMartshowHeaderDivider;

    //首页推荐
    @InjectView
    private LinearLayout mHomeCenterRecommendContainer;
    @InjectView
    private View mHomeCenterRecommendDivider;
    @InjectView
    private MeasuredGridView mHomeCenterRecommendContent;
    @InjectView
    private TextView mHomeCenterRecommendTitle;
    /**
     * Created on the first non-empty recommend list and reused after that, with its data cleared
     * and refilled on each later update.
     */
    private HomeCenterRecommendsAdapter mHomeCenterRecommendsAdapter;

    /**
     * loop
     */
    private List<String> mAdsImgs;

    /**
     * Back-to-top control, looked up in initFloatPanel after each successful refresh.
     */
    @InjectView
    protected BackToTopButton mBackButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mFragmentView = inflater.inflate(R.layout.fragment_daily_sales, container, false);
        mFragmentView.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_fragment));

        mPullListView = (AutoLoadMoreListView) findViewById(R.id.list_promotion);
        mListView = mPullListView.getRefreshableView();
        // The list asks canLoadMore before each automatic load, so mCanLoadMore alone gates calls
        // to onMore.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
        // A pull-to-refresh always reloads page 1, and the ad header is not touched by it.
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onRefreshData();
            }
        });

        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        // The list shows mEmptyView whenever the adapter has no rows. It starts in the fetching
        // state until the first response arrives.
        mListView.setEmptyView(mEmptyView);

        mEmptyView.resetAsFetching();

        // Inflated with no parent and attached below as a list header, so it scrolls together with
        // the items.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_daily_sales_header, null);
        mViewPager = (AutoLoopViewPager) mHeaderView.findViewById(R.id.acp_viewpager);
        mIndicator = (CirclePageIndicator) mHeaderView.findViewById(R.id.indicator_pager);

        // Height is 100/320 of the screen width in integer maths. For example, a 1080 px wide
        // screen gives 108000 / 320 = 337 px.
        final int loopHeight = Utils.getWidth(mApp) * 100 / 320;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loopHeight);
        mViewPager.setLayoutParams(lp);

        // All header fields must be looked up here before setHeaderViews runs in
        // onActivityCreated, because every slot filler writes into these views.
        initHeaderViews(mHeaderView);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeaderView);

        mAdapter = new TuanHomeNewAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        // The first page request starts here, while the header is filled later in
        // onActivityCreated.
        onRefreshData();
        // Paired with the unregister call in onDestroyView. Registering again without
        // unregistering would make EventBus throw.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    /**
     * Runs after every successful refresh with that response's todayCount. Each call replaces the
     * scroll listener and hands the count, together with fixed values, to the back-to-top button.
     */
    protected void initFloatPanel(final int count) {
        mPullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (mListView != null) {
                    // The first visible position counts the header row, and the adapter's id for
                    // that position becomes the candidate depth.
                    final int position = mListView.getFirstVisiblePosition();

                    final long itemId = mAdapter.getItemId(position);

                    // The value is kept only when it is larger, so scrolling back up never lowers
                    // the recorded depth.
                    if ((int) itemId > mEventPosition) {
                        mEventPosition = (int) itemId;
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        mBackButton = (BackToTopButton) findViewById(R.id.back_button);
        mBackButton.setBackToTopShowNum(mPullListView, 10, count, 2);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills every header slot from whatever ads the manager holds at this point. Later changes
        // arrive through onEventMainThread.
        setHeaderViews();
        // Top ads are inserted only when the manager returns a list for RecommendHeader. The same
        // list is requested a second time for the insert.
        if (MizheAdsManager.getInstance().loadAds(AdsPosition.RecommendHeader) != null) {
            mAdapter.insertTopAds(MizheAdsManager.getInstance().loadAds(AdsPosition.RecommendHeader));
        }
    }

    /**
     * 初始化header view
     */
    private void initHeaderViews(View mHeaderView) {
        // Fresh lists on each call, so earlier view references are dropped rather than duplicated.
        imageViews = new ArrayList<CustomDraweeView>();
        textViews = new ArrayList<TextView>();
        views = new ArrayList<View>();

        // views
        views.add(mHeaderView.findViewById(R.id.include_shortcut1));
        views.add(mHeaderView.findViewById(R.id.include_shortcut2));
        views.add(mHeaderView.findViewById(R.id.include_shortcut3));
        views.add(mHeaderView.findViewById(R.id.include_shortcut4));
        views.add(mHeaderView.findViewById(R.id.include_shortcut5));

        // image Views
        imageViews.add((CustomDraweeView) mHeaderView.findViewById(R.id.shortcut_imageView1));
        imageViews.add((CustomDraweeView) mHeaderView.findViewById(R.id.shortcut_imageView2));
        imageViews.add((CustomDraweeView) mHeaderView.findViewById(R.id.shortcut_imageView3));
        imageViews.add((CustomDraweeView) mHeaderView.findViewById(R.id.shortcut_imageView4));
        imageViews.add((CustomDraweeView) mHeaderView.findViewById(R.id.shortcut_imageView5));

        // text Views
        textViews.add((TextView) mHeaderView.findViewById(R.id.shortcut_TextView1));
        textViews.add((TextView) mHeaderView.findViewById(R.id.shortcut_TextView2));
        textViews.add((TextView) mHeaderView.findViewById(R.id.shortcut_TextView3));
        textViews.add((TextView) mHeaderView.findViewById(R.id.shortcut_TextView4));
        textViews.add((TextView) mHeaderView.findViewById(R.id.shortcut_TextView5));

        // 入口-活动会场
        mPromotionDivider = (View) mHeaderView.findViewById(R.id.promotion_divider);
        mPromotionLayout = (LinearLayout) mHeaderView.findViewById(R.id.rl_promotion);
        // Promotion area is half the screen width tall. For example, a width of 720 px gives 360
        // px.
        mPromotionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getWidth(getActivity()) / 2));
        mCountdownTimer = (CountdownTimerView) mHeaderView.findViewById(R.id.countdown_timer);
        mAdsLeft = (RelativeLayout) mHeaderView.findViewById(R.id.ll_ad_left);
        mAdsRightTop = (RelativeLayout) mHeaderView.findViewById(R.id.ll_ad_right_top);
        mAdsRightBottomLeft = (RelativeLayout) mHeaderView.findViewById(R.id.ll_ad_right_bottom_left);
        mAdsRightBottomRight = (RelativeLayout) mHeaderView.findViewById(R.id.ll_ad_right_bottom_right);

        // 入口-内页
        mInnerDivider = (View) mHeaderView.findViewById(R.id.inner_shortcut_divider);
        mInnerLayout = (LinearLayout) mHeaderView.findViewById(R.id.rl_inner_shortcut);
        mInnerAdsView = (CustomDraweeView) mHeaderView.findViewById(R.id.inner_shortcut_imageview);
        // Inner banner height is width * 100 / 640. For example, a width of 720 px gives 72000 /
        // 640 = 112 px after truncation.
        mInnerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getWidth(getActivity()) * 100 / 640));

        // 入口-方图
        mSquareDivider = (View) mHeaderView.findViewById(R.id.square_shortcut_divider);
        mSquareLayout = (LinearLayout) mHeaderView.findViewById(R.id.rl_square_shortcut);
        // Square area height is width * 24 / 64. For example, a width of 720 px gives 270 px.
        mSquareLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getWidth(getActivity()) * 24 / 64));
        mSquareAdsLeft = (CustomDraweeView) mHeaderView.findViewById(R.id.square_ads_left);
        mSquareAdsRightTop = (CustomDraweeView) mHeaderView.findViewById(R.id.square_ads_right_top);
        mSquareAdsRightBottom = (CustomDraweeView) mHeaderView.findViewById(R.id.square_ads_right_bottom);

        //MS头部广告位
        mMartshowHeaderContainer = (LinearLayout) mHeaderView.findViewById(R.id.martshow_header_ads_container);
        mMartshowHeaderDivider = mHeaderView.findViewById(R.id.martshow_header_divider);

        //首页推荐
        mHomeCenterRecommendContainer = (LinearLayout) mHeaderView.findViewById(R.id.home_center_recommend_container);
        mHomeCenterRecommendDivider = mHeaderView.findViewById(R.id.home_center_recommend_divider);
        mHomeCenterRecommendContent = (MeasuredGridView) mHeaderView.findViewById(R.id.home_center_recommend_content);
        mHomeCenterRecommendTitle = (TextView) mHeaderView.findViewById(R.id.home_center_recommend_title);
    }

    /**
     * 设置头部广告位的点击事件
     */
    final void setHeaderViews() {
        // 海报
        setLoopAds();
        // 秒杀快捷入口
        setMizheShortcuts();
        // 活动长条幅入口
        setShortcutPromotions();
        // 三个活动方图入口
        setShortcutSquare();
        // 内页Banner入口
        setInnerShortcutAds();
        //MS头部广告位
        setMartshowHeaderAds();
        //首页推荐
        setHomeCenterRecommendsAds();
    }

    /**
     * 秒杀快捷入口
     */
    private void setMizheShortcuts() {
        // Needs at least five shortcut entries, and only the first five are used. With fewer
        // entries, or none, the method returns and leaves the current shortcut content as it was.
        List<AdsMap> shortcutslist = MizheAdsManager.getInstance().loadAds(AdsPosition.ShortCutIcon);
        if (shortcutslist == null || shortcutslist.size() < 5) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            final AdsMap map = shortcutslist.get(i);
            textViews.get(i).setText(map.get("desc"));
            // The image is loaded only when the fragment is attached and the network is up. The
            // text, tag and click handler are set either way.
            if (getActivity() != null && Utils.isNetWorkAvailable(getActivity())) {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map.get("img"), imageViews.get(i));
            }
            // The tag holds the entry so the click handler can read the label for analytics. It
            // routes the same entry that was captured in the loop.
            views.get(i).setTag(map);
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AdsMap adsMap = (AdsMap) v.getTag();
                    MobclickAgent.onEvent(getActivity(), "kHomeShortcut", adsMap.get("desc"));
                    onAdsClick(map);
                }
            });
        }
    }

    /**
     * 长条幅活动入口
     */
    private void setShortcutPromotions() {
        // 海报下方活动入口
        List<AdsMap> promotionsList = MizheAdsManager.getInstance().loadAds(AdsPosition.PromotionShortcuts);
        // An empty or null list returns without hiding anything, unlike the square and inner
        // slots, which hide their layouts.
        if (promotionsList == null || promotionsList.isEmpty()) {
            return;
        }
        final AdsMap map = promotionsList.get(0);
        final CustomDraweeView leftShortcutView = (CustomDraweeView) mAdsLeft.findViewById(R.id.ll_ad_left_imageview);
        // When offline, the image is loaded only if it is already cached, so the slot keeps its
        // previous picture otherwise. The same check repeats for each of the four promotion slots.
        if (!Utils.isNetWorkAvailable(MizheApplication.getApp())) {
            if (MizheApplication.hasImageCache(map.get("img"))) {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map.get("img"), (CustomDraweeView) leftShortcutView);
            }
        } else {
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map.get("img"), (CustomDraweeView) leftShortcutView);
        }

        // The countdown appears only when all three hold: the entry reports itself available, the
        // API level is HONEYCOMB or above, and show_left_time is 1. It counts toward the entry's
        // end value.
        if ((map.isAvailable()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && map.getInt("show_left_time") == 1) {
            mCountdownTimer.setVisibility(View.VISIBLE);
            mCountdownTimer.setTime(map.getLong("end"));

        } else {
            // Cancelled before hiding so that a timer started by an earlier update stops running.
            mCountdownTimer.cancel();
            mCountdownTimer.setVisibility(View.GONE);
        }

        mAdsLeft.setTag(map);
        // All four promotion slots share one listener, which reads the entry back from the view's
        // tag.
        mAdsLeft.setOnClickListener(mOnShortcutAdsClickListener);

        // Slots fill in order only while entries remain. For example, with three entries the left,
        // right-top and right-bottom-left slots are set, and right-bottom-right keeps whatever it
        // showed before.
        if (promotionsList.size() >= 2) {
            final AdsMap map2 = promotionsList.get(1);
            final CustomDraweeView rightShcutView = (CustomDraweeView) mAdsRightTop.findViewById(R.id.ll_ad_right_top_imageview);
            if (!Utils.isNetWorkAvailable(MizheApplication.getApp())) {
                if (MizheApplication.hasImageCache(map2.get("img"))) {
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map2.get("img"), (CustomDraweeView) rightShcutView);
                }
            } else {
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map2.get("img"), (CustomDraweeView) rightShcutView);
            }
            mAdsRightTop.setTag(map2);
            mAdsRightTop.setOnClickListener(mOnShortcutAdsClickListener);
            if (promotionsList.size() >= 3) {

                final AdsMap map3 = promotionsList.get(2);
                final CustomDraweeView leftShortcutView2 = (CustomDraweeView) mAdsRightBottomLeft.findViewById(R.id.ll_ad_right_bottom_left_imageview);
                if (!Utils.isNetWorkAvailable(MizheApplication.getApp())) {
                    if (MizheApplication.hasImageCache(map3.get("img"))) {
                        com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map3.get("img"), (CustomDraweeView) leftShortcutView2);
                    }
                } else {
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map3.get("img"), (CustomDraweeView) leftShortcutView2);
                }
                mAdsRightBottomLeft.setTag(map3);
                mAdsRightBottomLeft.setOnClickListener(mOnShortcutAdsClickListener);

                if (promotionsList.size() >= 4) {
                    final AdsMap map4 = promotionsList.get(3);
                    final CustomDraweeView rightShcutView2 = (CustomDraweeView) mAdsRightBottomRight.findViewById(R.id.ll_ad_right_bottom_right_imageview);
                    if (!Utils.isNetWorkAvailable(MizheApplication.getApp())) {
                        if (MizheApplication.hasImageCache(map4.get("img"))) {
                            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map4.get("img"), (CustomDraweeView) rightShcutView2);
                        }
                    } else {
                        com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map4.get("img"), (CustomDraweeView) rightShcutView2);
                    }
                    mAdsRightBottomRight.setTag(map4);
                    mAdsRightBottomRight.setOnClickListener(mOnShortcutAdsClickListener);
                }
            }
        }
    }

    /**
     * 内页广告位
     */
    private void setInnerShortcutAds() {
        // Only the first middle banner is shown. Its layout and divider are hidden together when
        // none exist.
        List<AdsMap> innerlist = MizheAdsManager.getInstance().loadAds(AdsPosition.MiddleBanners);
        if (innerlist == null || innerlist.size() == 0) {
            mInnerLayout.setVisibility(View.GONE);
            mInnerDivider.setVisibility(View.GONE);
        } else {
            mInnerDivider.setVisibility(View.VISIBLE);
            mInnerLayout.setVisibility(View.VISIBLE);
            final AdsMap map5 = innerlist.get(0);
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map5.get("img"), mInnerAdsView);
            mInnerAdsView.setTag(map5);
            mInnerAdsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AdsMap map = (AdsMap) v.getTag();
                    MobclickAgent.onEvent(getActivity(), "kHomeSmallAds", map.get("desc"));
                    onAdsClick(map);
                }
            });
        }
    }

    /**
     * 三个方图活动入口
     */
    private void setShortcutSquare() {
        List<AdsMap> squarelist = MizheAdsManager.getInstance().loadAds(AdsPosition.SquareShortcuts);
        // All three squares are needed, and only the first three entries are used. With fewer
        // entries the whole square block and its divider are hidden.
        if (squarelist == null || squarelist.size() < 3) {
            mSquareLayout.setVisibility(View.GONE);
            mSquareDivider.setVisibility(View.GONE);
        } else {
            mSquareDivider.setVisibility(View.VISIBLE);
            mSquareLayout.setVisibility(View.VISIBLE);
            final AdsMap map6 = squarelist.get(0);
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map6.get("img"), mSquareAdsLeft);
            mSquareAdsLeft.setTag(map6);
            mSquareAdsLeft.setOnClickListener(mOnShortcutSquareAdsClickListener);

            final AdsMap map7 = squarelist.get(1);
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map7.get("img"), mSquareAdsRightTop);
            mSquareAdsRightTop.setTag(map7);
            mSquareAdsRightTop.setOnClickListener(mOnShortcutSquareAdsClickListener);

            final AdsMap map8 = squarelist.get(2);
            com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map8.get("img"), mSquareAdsRightBottom);
            mSquareAdsRightBottom.setTag(map8);
            mSquareAdsRightBottom.setOnClickListener(mOnShortcutSquareAdsClickListener);
        }
    }

    /**
     * Martshow头部广告位
     */
    private void setMartshowHeaderAds() {
        // Rebuilds the banner stack on every call. removeAllViews ensures repeated change events
        // do not pile up duplicate banners.
        List<AdsMap> list = MizheAdsManager.getInstance().loadAds(AdsPosition.HomeHeaderBanners);
        if (list == null || list.isEmpty()) {
            mMartshowHeaderContainer.setVisibility(View.GONE);
            mMartshowHeaderDivider.setVisibility(View.GONE);
        } else {
            mMartshowHeaderContainer.setVisibility(View.VISIBLE);
            mMartshowHeaderDivider.setVisibility(View.VISIBLE);
            mMartshowHeaderContainer.removeAllViews();

            for (AdsMap data : list) {
                CustomDraweeView item = new CustomDraweeView(getActivity());
                // Default height is 200/640 of the width left after 9 dp margins on each side. For
                // example, 640 px of usable width gives 200 px.
                int landscapeHeight = (Utils.getWidth(getActivity()) - Utils.dip2px(getActivity(), 9 * 2))
                        * 200 / 640;
                // When the entry gives a height, the entry's own aspect ratio is used instead. For
                // example, height 300 and width 600 on 640 px of usable width gives 320 px.
                if (data.getInt("height") != 0) {
                    landscapeHeight = (Utils.getWidth(getActivity()) - Utils.dip2px(getActivity(), 9 * 2))
                            * data.getInt("height") / data.getInt("width");
                }
                // -1 is MATCH_PARENT, so each banner spans the container's width.
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams
                        (-1, landscapeHeight);
                item.setLayoutParams(itemParams);
                // The 9 dp top padding separates stacked banners from one another.
                item.setPadding(0, Utils.dip2px(getActivity(), 9), 0, 0);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(MizheApplication.getApp().getResources())
                        .setPlaceholderImage(MizheApplication.getApp().getResources().getDrawable(R.drawable.bg_default_rect_empty),
                                ScalingUtils.ScaleType.FIT_XY)
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                        .build();
                item.setHierarchy(hierarchy);
                com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(data.get("img"), item);
                mMartshowHeaderContainer.addView(item);
                item.setTag(data);
                item.setOnClickListener(mOnMartshowHeaderAdsClickListener);
            }
            // A 9 dp grey strip after the last banner closes off the block.
            final View lastView = new View(getActivity());
            lastView.setLayoutParams(new LinearLayout.LayoutParams
                    (-1, Utils.dip2px(getActivity(), 9)));
            lastView.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.bg_gright_gray));
            mMartshowHeaderContainer.addView(lastView);
        }
    }

    private void setHomeCenterRecommendsAds() {
        // Shows the recommend grid titled by the first entry's cate_title, and hides the container
        // and its divider when the list is null or empty.
        List<AdsMap> list = MizheAdsManager.getInstance().loadAds(AdsPosition.HomeCenterRecommend);

        if (list == null || list.isEmpty()) {
            mHomeCenterRecommendContainer.setVisibility(View.GONE);
            mHomeCenterRecommendDivider.setVisibility(View.GONE);
        } else {
            mHomeCenterRecommendContainer.setVisibility(View.VISIBLE);
            mHomeCenterRecommendDivider.setVisibility(View.VISIBLE);

            if (mHomeCenterRecommendsAdapter == null) {
                mHomeCenterRecommendsAdapter = new HomeCenterRecommendsAdapter(getActivity(), list);
            } else {
                mHomeCenterRecommendsAdapter.clear();
                mHomeCenterRecommendsAdapter.append(list);
                mHomeCenterRecommendsAdapter.notifyDataSetChanged();
            }
            mHomeCenterRecommendTitle.setText(list.get(0).get("cate_title"));
            // The adapter is set again even when it is reused, so the grid rebinds to the
            // refreshed data.
            mHomeCenterRecommendContent.setAdapter(mHomeCenterRecommendsAdapter);
        }
    }

    /**
     * 设置海报
     */
    private void setLoopAds() {
        // Keeps only entries whose current time lies strictly between begin and end, or whose
        // begin is 0. For example, with begin 100 and end 200, time 150 is kept while 200 is
        // dropped. A null list leaves the carousel exactly as it was.
        List<AdsMap> adsList = MizheAdsManager.getInstance().loadAds(AdsPosition.Loop);
        if (adsList != null) {
            this.adsList = new ArrayList<AdsMap>();
            mAdsImgs = new ArrayList<String>();
            for (AdsMap map : adsList) {

                long begin = map.getLong("begin");
                long end = map.getLong("end");

                if ((TimeUtils.currentTime(0L) > begin && TimeUtils.currentTime(0L) < end) || (begin == 0)) {
                    mAdsImgs.add(map.get("img"));
                    this.adsList.add(map);
                }
            }
            // When nothing passes the filter, the pager and indicator are hidden, but an empty
            // adapter is still set and the loop still started.
            if (this.adsList.size() == 0) {
                mViewPager.setVisibility(View.GONE);
                mIndicator.setVisibility(View.GONE);
            } else {
                mViewPager.setVisibility(View.VISIBLE);
                mIndicator.setVisibility(View.VISIBLE);
            }
            // A new adapter on each call, bound to the filtered list. The indicator is re-attached
            // after it so that it counts the new pages.
            mViewPager.setAdapter(new AdsAdapter(getActivity(), this.adsList));
            mIndicator.setViewPager(mViewPager);
            mViewPager.setCurrentItem(0);
            mViewPager.startLoop();
        }
    }

    /**
     * 广告点击事件处理
     */
    final void onAdsClick(AdsMap map) {
        // Every header slot and carousel page ends here. Routing is handed to AdsRouter with null
        // as its third argument.
        AdsRouter.getInstance().handleAdClick(getActivity(), map, null);
    }

    /**
     * 活动入口OnClickListener
     */
    private View.OnClickListener mOnShortcutAdsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The analytics label prefers the entry's title and falls back to desc when title is
            // empty.
            final AdsMap map = (AdsMap) v.getTag();
            String adsdesc = map.get("title");
            if (TextUtils.isEmpty(adsdesc)) {
                adsdesc = map.get("desc");
            }
            MobclickAgent.onEvent(getActivity(), "kHomeShortcut", adsdesc);
            onAdsClick(map);
        }
    };

    /**
     * 3张方图OnClickListener
     */
    private View.OnClickListener mOnShortcutSquareAdsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Logged under its own event name so the three square clicks can be counted apart from
            // other shortcuts.
            final AdsMap map = (AdsMap) v.getTag();
            MobclickAgent.onEvent(getActivity(), "kHomeThreeAds", map.get("desc"));
            onAdsClick(map);
        }
    };

    /**
     * Martshow头部广告位  OnClickListener
     */
    private View.OnClickListener mOnMartshowHeaderAdsClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag was set to the banner's entry when setMartshowHeaderAds built the view.
            AdsMap map = (AdsMap) v.getTag();
            MobclickAgent.onEvent(getActivity(), "kMartshowHeaderAds", map.get("desc"));
            onAdsClick(map);
        }
    };

    /**
     * Finishes any held request, then creates a new one targeting TuanItems with setMinebex(1).
     * Callers set the page, category and listener afterwards.
     */
    private GetTemaiItemsRequest buildRequest() {
        if (mTemaiItemsRequest != null) {
            mTemaiItemsRequest.finish();
        }
        mTemaiItemsRequest = new GetTemaiItemsRequest<TuanItems>();
        mTemaiItemsRequest.setTarget(TuanItems.class);
        mTemaiItemsRequest.setMinebex(1);
        return mTemaiItemsRequest;
    }

    public void onRefreshData() {
        if (mTemaiItemsRequest != null) {
            mTemaiItemsRequest.finish();
            mTemaiItemsRequest = null;
        }
        mTemaiItemsRequest = buildRequest();
        // Only the "all" category displays cached data, with 1800 passed as the cache expiry. Any
        // other category turns caching off.
        if (cat.equals("all")) {
            mTemaiItemsRequest.setUseCacheForDisplay(true).setCacheExpires(1800);
        } else {
            mTemaiItemsRequest.setSupportCache(false);
        }
        // A refresh always asks for page 1, and mCurrentPage is reset only once the response
        // succeeds.
        mTemaiItemsRequest.setCat(cat).setPage(1).setPageSize(COUNT_PER_PAGE);
        mTemaiItemsRequest.setRequestListener(mRefreshListener);
        addRequestToQueue(mTemaiItemsRequest);
    }

    /**
     * Requests the page after the last one that loaded, without cache. For example, right after a
     * refresh it asks for page 2.
     */
    final void onMore() {
        if (mTemaiItemsRequest != null) {
            mTemaiItemsRequest.finish();
            mTemaiItemsRequest = null;
        }
        mTemaiItemsRequest = buildRequest();
        mTemaiItemsRequest.setSupportCache(false);
        mTemaiItemsRequest.setCat(cat).setPage(mCurrentPage + 1).setPageSize(COUNT_PER_PAGE);
        mTemaiItemsRequest.setRequestListener(mGetMoreListener);
        addRequestToQueue(mTemaiItemsRequest);
    }

    private ApiRequestListener<TuanItems> mRefreshListener = new ApiRequestListener<TuanItems>() {

        @Override
        public void onComplete() {
            // Ends the pull indicator and jumps to the top whether the request succeeded or
            // failed.
            if (mPullListView != null) {
                mPullListView.onRefreshComplete();
                mListView.setSelection(0);
            }
        }

        @Override
        public void onSuccess(TuanItems allItems) {
            // A null result, or a fragment that has been detached, changes nothing. A result whose
            // tuanList is null also leaves the list untouched.
            if (allItems == null || getActivity() == null) {
                return;
            }
            if (allItems.tuanList != null) {
                // Stores the current time in seconds under this preference key on each successful
                // refresh.
                PreferenceUtils.setLong(mApp, "mizhe_pref_tuan",
                        System.currentTimeMillis() / 1000);

                mCurrentPage = 1;
                mData.clear();
                mData.addAll(allItems.tuanList);

                // The adapter is emptied before the new rows are added, so rows from older pages
                // never survive a refresh.
                mAdapter.clear();
                mAdapter.appendData(allItems.tuanList);
                mAdapter.setExposeList(allItems.exposeList);
                mAdapter.setCat(cat);
                mAdapter.setMiddleTitle(allItems.updateText);
                mAdapter.notifyDataSetChanged();

                // Re-installs the scroll tracker and the back button using this response's
                // todayCount.
                initFloatPanel(allItems.todayCount);

                // An empty first page switches the empty view to its no-items message.
                if (mData.size() == 0) {
                    mEmptyView.resetAsEmpty("暂无商品", -1, null);
                }
                // For example, 20 items leave load-more enabled, while 13 items mark this as the
                // last page.
                if (mData.size() < COUNT_PER_PAGE) {
                    mCanLoadMore = false;
                } else {
                    mCanLoadMore = true;
                }
            }
        }

        @Override
        public void onError(Exception e) {
            // Puts the empty view into its failed state. Its retry action reloads page 1, refills
            // the whole header and shows fetching again.
            if (getActivity() != null) {
                mEmptyView.resetAsFailed(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRefreshData();
                        setHeaderViews();
                        mEmptyView.resetAsFetching();
                    }
                });
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).handleException(e);
                }
            }
        }
    };

    private ApiRequestListener<TuanItems> mGetMoreListener = new ApiRequestListener<TuanItems>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(TuanItems allItems) {
            // A missing list counts as a failed load, and the page counter is not advanced, so a
            // retry asks for the same page again.
            if (allItems == null || allItems.tuanList == null) {
                mListView.onLoadMoreFailed();
                return;
            }
            // The page counter advances only here, after a successful page.
            mCurrentPage++;
            mData.addAll(allItems.tuanList);
            mAdapter.appendData(allItems.tuanList);
            // A full page leaves loading enabled. A short page ends it until the next refresh.
            if (allItems.tuanList.size() < COUNT_PER_PAGE) {
                mCanLoadMore = false;
            } else {
                mCanLoadMore = true;
            }
            mAdapter.notifyDataSetChanged();
            mListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // The list is told the load failed so its footer can offer a retry. The page counter
            // stays as it was.
            mListView.onLoadMoreFailed();
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
        }
    };

    /**
     * 接收广告位更新事件
     */
    public void onEventMainThread(AdsChangedEvent event) {
        // Called on the main thread by EventBus by method name. Events without the updated flag
        // are ignored, and each position redraws only its own slot.
        if (event.updated) {
            if (event.position == AdsPosition.Loop) {
                setLoopAds();
            } else if (event.position == AdsPosition.ShortCutIcon) {
                setMizheShortcuts();
            } else if (event.position == AdsPosition.RecommendHeader
                    && MizheAdsManager.getInstance().loadAds(AdsPosition.RecommendHeader) != null) {
                mAdapter.insertTopAds(MizheAdsManager.getInstance().loadAds(AdsPosition.RecommendHeader));
            } else if (event.position == AdsPosition.PromotionShortcuts) {
                setShortcutPromotions();
            } else if (event.position == AdsPosition.SquareShortcuts) {
                setShortcutSquare();
            } else if (event.position == AdsPosition.MiddleBanners) {
                setInnerShortcutAds();
            } else if (event.position == AdsPosition.HomeHeaderBanners) {
                setMartshowHeaderAds();
            } else if (event.position == AdsPosition.HomeCenterRecommend) {
                setHomeCenterRecommendsAds();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown so it does not keep running after its view is gone.
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }

        // Sends the deepest item id, capped at "800". For example, 350 is sent as "350" and 950 as
        // "800", and 0 is not sent at all.
        if (mEventPosition != 0) {
            MobclickAgent.onEvent(getActivity(), "kNewHomeItemViewCount", mEventPosition < 800 ? String.valueOf(mEventPosition) : "800");
        }
        super.onDestroyView();
        // Unregisters after super so no further ad events reach the destroyed header views.
        EventBus.getDefault().unregister(this);
    }

    public void notifyAdapterUpdate() {
        // Re-reads every ad slot from the manager. The item list is not reloaded.
        setHeaderViews();
    }

    /**
     * Pager adapter for the carousel that creates one image view per filtered Loop entry. The view
     * itself serves as the page key.
     */
    class AdsAdapter extends PagerAdapter {

        List<AdsMap> data;
        private Context context;

        public AdsAdapter(Context context, List<AdsMap> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // setLoopAds always passes a non-null list, so an empty carousel yields a count of 0.
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Falls back to the fragment's activity. If both are null, no view is added and null
            // is returned.
            if (context == null) {
                context = getActivity();
            }

            if (context == null) {
                return null;
            } else {
                CustomDraweeView iv = new CustomDraweeView(context);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(iv);
                // The position indexes the filtered list the adapter was built with.
                final AdsMap map = data.get(position);
                // Failures while building the hierarchy or starting the load are only printed. The
                // view is still returned with its click handler.
                try {
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(MizheApplication.getApp().getResources())
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                            .setPlaceholderImage(MizheApplication.getApp().getResources().getDrawable(R.drawable.bg_default_rect_empty),
                                    ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    iv.setHierarchy(hierarchy);
                    // The suffix "!appprom.jpg" is appended to the entry's img value before
                    // loading.
                    com.valsaro.mizhe.fresco.FrescoHelper.loadSmallImage(map.get("img") + "!appprom.jpg", iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (iv == null) {
                    return null;
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the entry's desc and routes the same entry that this page shows.
                        MobclickAgent.onEvent(getActivity(), "kAdsClicks", map.get("desc"));
                        onAdsClick(data.get(position));
                    }
                });
                return iv;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopped here and restarted in onStart, so the carousel advances only while the fragment
        // is visible.
        mViewPager.stopLoop();
    }

    @Override
    public void onStart() {
        super.onStart();
        mViewPager.startLoop();
    }
}
