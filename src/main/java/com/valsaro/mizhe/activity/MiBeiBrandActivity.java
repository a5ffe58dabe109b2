/*
 * Shows the detail screen for one brand sale event. It takes the event id from an ads URI or from
 * the launching intent, loads product pages with GetMartShowItemRequest, and lists them in a
 * pull-to-refresh list topped by four stacked header views. A floating sort panel mirrors the sort
 * bar inside the list. A click on either bar changes mSort and reloads page 1, which replaces
 * mData, while auto load-more appends the next page. Coupon state arrives through EventBus events
 * and a per-user preference cache, and a countdown timer redraws the event's remaining time on
 * each tick. onCreate must run initExtraData before initView, and both before the first onRefresh.
 */
package com.valsaro.mizhe.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.recyclerview.SpacingItemDecoration;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.HotItemAdapter;
import com.valsaro.mizhe.adapter.BrandProductAdapter;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.data.EmptyRecordI;
import com.valsaro.mizhe.data.IndexHolder;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.fresco.ImageRequestWrapper;
import com.valsaro.mizhe.model.BrandCat;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.CouponBrand;
import com.valsaro.mizhe.model.CouponList;
import com.valsaro.mizhe.model.GuessLikeItem;
import com.valsaro.mizhe.model.HotItem;
import com.valsaro.mizhe.model.HotItemList;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartShowItem;
import com.valsaro.mizhe.model.MartShowItemList;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.net.request.AddMBCollectionEventRequest;
import com.valsaro.mizhe.model.net.request.DelMBCollectionEventRequest;
import com.valsaro.mizhe.model.net.request.GetCouponBrandRequest;
import com.valsaro.mizhe.model.net.request.GetMartShowItemRequest;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandCommon;
import com.valsaro.mizhe.module.brandcoupon.model.CouponPromotion;
import com.valsaro.mizhe.module.brandcoupon.request.GetBrandCouponCheckReq;
import com.valsaro.mizhe.module.brandcoupon.request.GetMartshowPromotionReq;
import com.valsaro.mizhe.module.brandcoupon.util.CouponBrandConstants;
import com.valsaro.mizhe.module.collection.utils.CollectionPrefs;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.CouponCache;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NumberParser;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.LoadingDialog;
import com.valsaro.mizhe.views.MartShowHeaderRecyclerView;
import com.valsaro.mizhe.views.SimpleTopBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * The page annotation gives the analytics page name. The class handles clicks for both sort bars,
 * the filter and the coupon widget. Through the extra-touch listener it receives onShowTopBar and
 * onHideTopBar, and through the adapter it receives product-item clicks.
 */
@AnalyticsPage(value = "专场详情页")
public class MiBeiBrandActivity extends BaseSwipeBackActivity implements View.OnClickListener,
        AutoLoadMoreListView.OnExtraTouchListener, BrandProductAdapter.OnBrandItemClickListener {


    protected AutoLoadMoreListView mPullRefreshListView;
    /**
     * Brand id from the brand info of the latest refresh response. It keeps its old value when a
     * response carries no brand info, and it is sent by the collect and uncollect requests.
     */
    int mBrandId;
    protected BrandProductAdapter mBrandAdapter;
    protected AutoLoadMoreListView.LoadMoreListView mListView;
    private View mFilterView;
    protected String mLogo;
    protected String mBrand;
    /**
     * Event start and end times. They come from intent extras (0 when absent) and are replaced by
     * the response times whenever a refresh response has a non-empty title.
     */
    protected long mGmtBegin;
    protected long mGmtEnd;
    protected String mTitle;
    protected int mEventId;
    /**
     * Id of an item to pin to the top of the first page. Any non-zero value makes preProcessForIId
     * move the matching items first; 0 leaves the server order.
     */
    protected int mIId;
    /**
     * Promotion text. When it is empty, refreshHeaderView shows a default free-shipping line and
     * gives the floating sort panel no top margin.
     */
    protected String mManjianPromotion;
    private AddMBCollectionEventRequest mAddCollectionEventRequest;
    private DelMBCollectionEventRequest mDelCollectionEventRequest;
    private GetBrandCouponCheckReq mGetBrandCouponCheckReq;
    private GetCouponBrandRequest mGetCouponBrandRequest;
    private GetMartshowPromotionReq mGetMartShowPromotionReq;
    private GetMartShowItemRequest mGetMartShowItemRequest;
    private RefreshTimeTask mRefreshLeftTimeTask;
    private View mManjianView;
    private View mFootView;
    RelativeLayout mRlMjSortContainer;
    LinearLayout mLlCouponOut;
    protected RelativeLayout mRlCouponContainer;
    private TextView mTvCountDownTime;
    private TextView mTvCountDownTip;
    private ImageView mIvShareIcon;
    private SimpleTopBar mTopbar;
    private CustomDraweeView mBrandLogo;
    private TextView mBrandName;
    private TextView mSaleCount;
    protected BackToTopButton mBackButton;
    boolean isFirstRefresh;
    EmptyView mEmptyView;
    LoadingDialog mLoadingFavDialog;
    private TextView mTvCollection;
    private MartShowHeaderRecyclerView mRvHotItemView;

    private RotateAnimation mAnimationLineaLayout;

    private TextView mTvCouponCount;
    private TextView mTvIsShare;

    /**
     * 左半边，可领/领取中/已领取
     */
    LinearLayout mLlCouponOpen;
    /**
     * 右半边，立即领取/已领取
     */
    LinearLayout mLlCouponClose;
    private CustomDraweeView mIvHotTipIcon;
    ImageView mIvArrow;
    /**
     * Coupon widget animation state. showOpenAnimation sets 0, and while it is 0 further animation
     * requests return at once. A frame click in state 1 animates with toClose false, and in state
     * 2 with toClose true.
     */
    int mState = 1;
    /**
     * Right edge of the open half, recorded when an animation starts, for use by
     * CouponAnimationListener.
     */
    int mRight;

    int mCouponCoutWidth;
    int mCounponPriceWidth;

    boolean needClose = true;

    /**
     * Each listener is built once per activity, bound to it, and reused by every request of its
     * kind.
     */
    private RequestListener<CommonData> mAddCollectionEventRequestListener = new FavorCallback(this);
    private RequestListener<CommonData> mDelCollectionEventRequestListener = new MiBeiBrandUnfavoriteCallback(this);

    private RequestListener<CommonData> mGetBrandCouponCheckReqListener = new MiBeiBrandCouponRefreshListener(this);

    private RequestListener<CouponPromotion> mGetMartShowPromotionReqListener = new MiBeiBrandPromotionListener(this);

    private RequestListener<MartShowItemList> mMartShowItemRefreshRequestListener = new MiBeiBrandListCallback(this);

    private RequestListener<MartShowItemList> mMartShowItemMoreRequestListener = new MiBeiBrandLoadMoreCallback(this);
    /**
     * Backing list shared with mBrandAdapter. A refresh clears and refills it, load-more appends
     * to it, and the adapter is notified after each change.
     */
    List<MartShowItem> mData = new ArrayList<>();
    private View mBannerFl;
    private List<View> mSortByViews;
    /**
     * The floating and inline sort bars hold their views in the same order: hot, price, sold
     * count. A clicked view's index picks the key from MartShowItemList.SORT_VALUES and selects
     * the matching view in the other bar, so both orders must stay aligned.
     */
    private List<View> mSortByViewsOut;
    private List<View> mSortByViewsIn;
    View mVSortDiver;
    private View mHeaderBrandItem;
    private TextView tvFilterIn;
    /**
     * 点击加载更多参数
     */
    private int mCurrentPage = 1;
    private int mPageSize = 40;
    /**
     * Read by the list's load-more helper. When false, auto load-more stops and the guess-like
     * section is shown.
     */
    protected boolean mCanLoadMore = true;
    private static final int SORT_ASC = 1;
    private static final int SORT_NORMAL = 3;
    private static final int SORT_DESC = 2;
    /**
     * 标识点击价格时候的状态
     * 1，升序
     * 2，降序
     * 3，正常时，与SORT=hot的时候相同
     */
    private int mSortConfig = SORT_ASC;
    /**
     * Price direction the next price-sort click will use. sortBy reads it first, and the price
     * case in onClick flips it afterwards. Starting at SORT_ASC, the first click loads price_asc
     * and sets SORT_DESC, so the second click loads price_desc.
     */
    private int mSortConfigStatus = 1;
    View mSortPanel;
    private View sortPanel;
    private ImageView mIvSortPriceAscOut;
    private ImageView mIvSortPriceDescOut;
    /**
     * Sold-out filter flag sent with every list request. It is overwritten by the response's value
     * when the response title is non-empty.
     */
    protected boolean mFilterSellout = true;
    private TextView mTvFilterOut;
    private TextView cbFilterSellOut;
    private View vFilterSellOut;
    private ImageView mIvSortPriceOut;
    private ImageView mIvSortPriceIn;
    /**
     * Sort key sent to the server. Price sorts are stored as price_asc or price_desc, never plain
     * price, so a repeated price click always counts as a change in sortBy.
     */
    protected String mSort = "hot";
    private TextView mMjHeadTip;
    private TextView mTvMjOut;
    View mMjSortOutLayout;
    /**
     * Category position chosen in BrandFilterActivity. It is passed back to that screen so it can
     * restore the selection.
     */
    private int selectedCatPosition;
    private View mHotItemContainer;
    private RelativeLayout mRlHotTipView;
    private TextView mTvHotTipTitle;
    private CustomDraweeView mIvTemaiTipIcon;
    private HotItemAdapter mHotItemAdapter;
    private List<HotItem> mHotItems;
    private TextView mTvTemaiTipTitle;

    /**
     * Order matters here. If initParamsFromAdsUri fails, nothing is set up. initExtraData supplies
     * mEventId before initView builds the headers and onRefresh sends the first request. EventBus
     * registration comes last, so coupon events only arrive once the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initParamsFromAdsUri()) {
            return;
        }

        useToolBarHelper(false);

        setContentView(R.layout.activity_mibei_band);
        initExtraData();
        initView();
        // true only for the launch refresh. Pull, sort and filter reloads set it to false before
        // refreshing.
        isFirstRefresh = true;
        onRefresh();
        EventBus.getDefault().register(this);
    }

    /**
     * Only the martshow host is handled, and true is returned for every URI. The event id comes
     * from the first source that applies: a numeric desc, whose data value is also taken as the
     * item id when it is all digits; otherwise a positive mid, with iid as the item id; otherwise
     * a positive eventId. For example, desc=123&data=45 gives event 123 and item 45, and
     * mid=7&iid=9 gives event 7 and item 9.
     */
    @Override
    protected boolean handleAdsUriData(Uri data) {
        if (TextUtils.equals(data.getHost(), "martshow")) {
            MartshowInfo martshowInfo = new MartshowInfo();
            martshowInfo.martShow = new MartShow();
            String desc = data.getQueryParameter("desc");
            String iid = data.getQueryParameter("data");
            if (!TextUtils.isEmpty(desc) && isNumber(desc)) {
                martshowInfo.martShow.mEId = NumberParser.parseIntOrDefault(desc, 0);
                if (!TextUtils.isEmpty(iid) && Pattern.compile("[0-9]+").matcher(iid).matches()) {
                    martshowInfo.mIId = NumberParser.parseIntOrDefault(iid, 0);
                }
            } else if (NumberParser.parseIntOrDefault(data.getQueryParameter("mid"), 0) > 0) {
                martshowInfo.martShow.mEId = NumberParser.parseIntOrDefault(data.getQueryParameter("mid"), 0);
                martshowInfo.mIId = NumberParser.parseIntOrDefault(data.getQueryParameter("iid"), 0);
            } else if (NumberParser.parseIntOrDefault(data.getQueryParameter("eventId"), 0) > 0) {
                martshowInfo.martShow.mEId = NumberParser.parseIntOrDefault(data.getQueryParameter("eventId"), 0);
            }
            // Stored under the same extra key that initExtraData reads, so ads links and normal
            // launches share one path.
            getIntent().putExtra("martshow_info", martshowInfo);
        }
        return true;
    }

    /**
     * Builds the list, adds the headers, then sets the adapter. Headers must be added before
     * setAdapter on older ListView versions. refreshHeaderView must follow initOutPanel and
     * initHeader because it touches the filter labels, promotion line and sort panel they create.
     */
    private void initView() {
        // 添加刷新头尾
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull counts as a user refresh and calls onRefresh(false), so no loading dialog
                // is shown over the pull indicator.
                isFirstRefresh = false;
                MiBeiBrandActivity.this.onRefresh();
            }
        });

        mLoadingFavDialog = new LoadingDialog(this, "处理中...");
        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                MiBeiBrandActivity.this.onMore();
            }
        });
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mListView.setEmptyView(mEmptyView);
        // The empty view shows a loading state until the first response replaces it.
        mEmptyView.showLoading();
        // Extra touch callbacks drive onShowTopBar and onHideTopBar, which slide the floating sort
        // panel.
        mListView.setOnExtraTouchListener(this);
        initOutPanel();
        initHeader();
        initCouponView();
        refreshHeaderView(getIntent());
        mBrandAdapter = new BrandProductAdapter(this, mData);
        mBrandAdapter.setBrandItemClickListener(this);
        mBrandAdapter.setAnalytics(getClass().getSimpleName(), "brand_item_click");
        mListView.setAdapter(mBrandAdapter);
        mPullRefreshListView.setOnScrollListener(new MiBeiBrandScrollListener(this));
        initBackTopBtn();

    }

    /**
     * Both the floating sort panel and its divider start hidden. Hot is preselected to match the
     * initial mSort of hot, and the panel's views share onClick with the inline bar.
     */
    private void initOutPanel() {
        mRlMjSortContainer = (RelativeLayout) findViewById(R.id.rl_mj_sort_float);
        mSortPanel = findViewById(R.id.ll_sort_panel);
        mSortPanel.setVisibility(View.GONE);
        mVSortDiver = findViewById(R.id.v_sort_diver);
        mVSortDiver.setVisibility(View.GONE);

        mTvMjOut = (TextView) findViewById(R.id.mj_header);
        mMjSortOutLayout = findViewById(R.id.mj_header_layout);
        mSortByViewsOut = new ArrayList<>(3);
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_hot));
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_price));
        mSortByViewsOut.add(mSortPanel.findViewById(R.id.ll_sort_sold_num));

        mIvSortPriceOut = (ImageView) mSortPanel.findViewById(R.id.iv_sort_price);
        mFilterView = mSortPanel.findViewById(R.id.ll_sort_filter);
        mFilterView.setOnClickListener(this);
        mTvFilterOut = (TextView) mSortPanel.findViewById(R.id.tv_sort_filter);

        mSortByViewsOut.get(0).setSelected(true);
        for (View v : mSortByViewsOut) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Header order sets list positions: banner, promotion line, hot items, then the inline sort
     * bar last. onClick scrolls to getHeaderViewsCount() - 1 to reach that last header.
     */
    private void initHeader() {
        initBrandBanner();
        initHeadManjianView();
        initHotItemView();
        initSortPromotion();
    }

    private View mfilterView;

    @Override
    protected void onResume() {
        super.onResume();
        if (mfilterView != null) {
            mfilterView.setSelected(isSelected);
        }
    }

    /**
     * Attaches the back-to-top button to the pull-to-refresh list.
     */
    protected void initBackTopBtn() {
        mBackButton = (BackToTopButton) findViewById(R.id.back_top);
        mBackButton.attach(mPullRefreshListView, 10);
    }

    /**
     * Reads the MartshowInfo put into the intent by the caller or by handleAdsUriData. An event id
     * of 0 finishes the screen. Otherwise the pinned item id is copied, and a notify-click event
     * is recorded when the screen was opened from a begin tip.
     */
    private void initExtraData() {
        martshowInfo = getIntent().getParcelableExtra("martshow_info");
        mEventId = martshowInfo.martShow.mEId;
        if (mEventId == 0) {
            finish();
        } else {
            mIId = martshowInfo.mIId;

            if (martshowInfo.isFromBeginTip) {
                MobclickAgent.onEvent(MizheApplication.getApp(), "kFavorNotifyClick", "martshow");
            }
        }
    }

    /**
     * Filter values returned by BrandFilterActivity and sent with every list request. They are
     * null and 0 until a filter result arrives.
     */
    private List<Integer> vids;
    private int catId;

    /**
     * Inline sort bar, added as the last list header. It mirrors the floating panel: same view
     * order, hot preselected, and the same click handler.
     */
    private void initSortPromotion() {
        mHeaderBrandItem = getLayoutInflater().inflate(R.layout.header_brand_activity_manjian, mListView, false);
        mHeaderBrandItem.setVisibility(View.VISIBLE);
        vFilterSellIn = mHeaderBrandItem.findViewById(R.id.ll_sort_filter);
        vFilterSellIn.setOnClickListener(this);
        mSortByViewsIn = new ArrayList<>(3);
        mSortByViewsIn.add(mHeaderBrandItem.findViewById(R.id.ll_sort_hot));
        mSortByViewsIn.add(mHeaderBrandItem.findViewById(R.id.ll_sort_price));
        mSortByViewsIn.add(mHeaderBrandItem.findViewById(R.id.ll_sort_sold_num));
        mIvSortPriceIn = (ImageView) mHeaderBrandItem.findViewById(R.id.iv_sort_price);
        tvFilterIn = (TextView) mHeaderBrandItem.findViewById(R.id.tv_sort_filter);
        mSortByViewsIn.get(0).setSelected(true);
        for (View v : mSortByViewsIn) {
            v.setOnClickListener(this);
        }
        mListView.addHeaderView(mHeaderBrandItem);
    }

    private View vFilterSellIn;
    private ImageView ivSortPriceAscIn;
    private ImageView ivSortPriceDescIn;


    /**
     * Brand banner header with logo, name, sale count and the collect button. Its texts are filled
     * on each refresh.
     */
    private void initBrandBanner() {
        mBannerFl = getLayoutInflater().inflate(R.layout.layout_brand_header_baner, mListView, false);
        mBrandLogo = (CustomDraweeView) mBannerFl.findViewById(R.id.iv_brand_logo);
        mBrandName = (TextView) mBannerFl.findViewById(R.id.tv_brand_name);
        mSaleCount = (TextView) mBannerFl.findViewById(R.id.tv_sale_count);
        mLlCollection = (LinearLayout) mBannerFl.findViewById(R.id.ll_collection);
        mIvCollection = (ImageView) mBannerFl.findViewById(R.id.iv_collection);
        mTvCollection = (TextView) mBannerFl.findViewById(R.id.tv_collection);
        mLlCollection.setOnClickListener(new CollectClickListener(this));
        mListView.addHeaderView(mBannerFl);
    }

    /**
     * 1 when CollectionPrefs already holds this brand, otherwise 0. It is recomputed on every
     * refresh and read by handleCollection and the coupon event handler.
     */
    int isCollected = 0;
    private ImageView mIvCollection;

    private void initHeadManjianView() {
        mManjianView = getLayoutInflater().inflate(R.layout.layout_brand_header_manjian, mListView, false);
        mMjHeadTip = (TextView) mManjianView.findViewById(R.id.mj_header);
        mListView.addHeaderView(mManjianView);
    }

    private LinearLayout mLlCollection;


    /**
     * The coupon container stays hidden until refreshCouponView. The open half starts fully
     * visible and the close half fully transparent; showOpenAnimation reads these alphas to decide
     * whether an animation can run. The rotation is 10 degrees about the view centre over 1 ms and
     * keeps its end state.
     */
    private void initCouponView() {
        mRlCouponContainer = (RelativeLayout) findViewById(R.id.rl_coupon_container);
        mRlCouponContainer.setVisibility(View.GONE);

        mTvCouponCount = (TextView) findViewById(R.id.tv_coupon_count);

        mLlCouponOut = (LinearLayout) findViewById(R.id.ll_coupon_frame);
        mIvArrow = (ImageView) findViewById(R.id.iv_coupon_arrow);
        mLlCouponOpen = (LinearLayout) findViewById(R.id.ll_open);
        mLlCouponOpen.setAlpha(1);

        mLlCouponClose = (LinearLayout) findViewById(R.id.ll_close);
        mLlCouponClose.setAlpha(0);

        mTvIsShare = (TextView) findViewById(R.id.tv_is_share);

        mAnimationLineaLayout = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimationLineaLayout.setFillAfter(true);
        mAnimationLineaLayout.setDuration(1);
    }

    /**
     * Returns without animating while one is running (mState 0), when closing but the close half
     * is already transparent, or when opening but the open half is already transparent. Otherwise
     * a 400 ms animator runs from 0 to 1, and CouponAnimationListener applies each frame in the
     * chosen direction.
     */
    final void showOpenAnimation(boolean toClose) {
        if (mState == 0) {
            return;
        }
        if (toClose && mLlCouponClose.getAlpha() == 0) {
            return;
        }
        if (!toClose && mLlCouponOpen.getAlpha() == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(400);
        mState = 0;
        mRight = mLlCouponOpen.getRight();

        animator.addUpdateListener(new CouponAnimationListener(this, toClose));
        animator.start();

    }

    /**
     * 0 when the coupon is not in the user's cached coupon list, 1 when it is. Set by
     * refreshCouponView.
     */
    int showCouponType = 0;

    /**
     * Every click is ignored while stickClickAble is false. For a sort view, position is its index
     * in whichever bar holds it. Only when sortBy actually reloads are both bars reselected at
     * that index and the price arrows reset. The price case then runs after that reset, so the up
     * or down arrow it sets is the one that shows.
     */
    @Override
    public void onClick(final View v) {
        if (stickClickAble) {
            final int viewId = v.getId();
            int position = mSortByViewsOut.contains(v) ? mSortByViewsOut.indexOf(v) : 0;
            if (mSortByViewsIn.contains(v)) {
                position = mSortByViewsIn.indexOf(v);
            }

            if (viewId != R.id.ll_sort_filter && (mSortByViewsOut.contains(v) || mSortByViewsIn.contains(v))) {
                if (sortBy(MartShowItemList.SORT_VALUES[position])) {
                    for (View sortTip : mSortByViewsOut) {
                        sortTip.setSelected(false);
                    }
                    for (View sortTip : mSortByViewsIn) {
                        sortTip.setSelected(false);
                    }
                    mSortByViewsOut.get(position).setSelected(true);
                    mSortByViewsIn.get(position).setSelected(true);
                    mIvSortPriceIn.setImageResource(R.mipmap.ic_price_default);
                    mIvSortPriceOut.setImageResource(R.mipmap.ic_price_default);
                }
            }
            switch (viewId) {
                case R.id.ll_sort_filter:
                    // The filter screen opens only after a refresh has supplied brand categories.
                    // Request code 2015 is matched in onActivityResult.
                    if (mBrandCatList != null) {
                        final Intent intent = new Intent(this, BrandFilterActivity.class);
                        intent.putExtra("brandcat", JsonUtils.toJson2(mBrandCatList));
                        intent.putExtra("vids_key", JsonUtils.toJson2(vids));
                        intent.putExtra("selected_key", selectedCatPosition);
                        ActivityNavigator.startActivityForResultSlide(this, intent, 2015);
                    }
                    break;
                case R.id.ll_sort_hot:
                    //滑动到顶端
                    mListView.setSelection(mListView.getHeaderViewsCount() - 1);
                    MobclickAgent.onEvent(this, "kMartshowSort", "综合");
                    break;
                case R.id.ll_sort_price:
                    mListView.setSelection(mListView.getHeaderViewsCount() - 1);
                    MobclickAgent.onEvent(this, "kMartshowSort", "价格");
                    // The arrow shows the direction just requested, and the status flips for the
                    // next click. From SORT_ASC, the request used price_asc, the up arrow shows,
                    // and the next click will send price_desc.
                    switch (mSortConfigStatus) {
                        case SORT_ASC:
                            mSortConfigStatus = SORT_DESC;
                            mSortConfig = SORT_ASC;
                            mIvSortPriceIn.setImageResource(R.mipmap.ic_price_up);
                            mIvSortPriceOut.setImageResource(R.mipmap.ic_price_up);
                            break;
                        case SORT_DESC:
                            mSortConfigStatus = SORT_ASC;
                            mSortConfig = SORT_DESC;
                            mIvSortPriceIn.setImageResource(R.mipmap.ic_price_down);
                            mIvSortPriceOut.setImageResource(R.mipmap.ic_price_down);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.ll_sort_sold_num:
                    mListView.setSelection(mListView.getHeaderViewsCount() - 1);
                    MobclickAgent.onEvent(this, "kMartshowSort", "销量");
                    break;
                // Frame clicks toggle the coupon widget only in the settled states 1 and 2. State
                // 0 falls through, so clicks during an animation do nothing.
                case R.id.ll_coupon_frame:
                    if (mState == 1) {
                        showOpenAnimation(false);
                    } else if (mState == 2) {
                        showOpenAnimation(true);
                    }
                    break;
                case R.id.ll_close:
                case R.id.ll_open:
                    EventReporter.onEvent("KCMartshowRedbag");
                    analyse("KCMartshowRedbag");
                    // When checkLoginOrRedirect returns true, the claim is not sent.
                    if (ActivityNavigator.checkLoginOrRedirect((Context) this)) {
                        break;
                    }
                    // A claim request still in flight blocks a second one. The coupon id comes
                    // from mCouponBrand, which refreshCouponView had already read before it made
                    // these views clickable.
                    if (mGetCouponBrandRequest != null && !mGetCouponBrandRequest.isFinished) {
                        break;
                    }
                    showLoadingDialog();
                    mGetCouponBrandRequest = new GetCouponBrandRequest();
                    mGetCouponBrandRequest.setEventId(mEventId);
                    mGetCouponBrandRequest.setCouponId(mCouponBrand.mCouponId);
                    mGetCouponBrandRequest.setSource("martshow");
                    mGetCouponBrandRequest.setRequestListener(mGetCouponBrandRequestListener);
                    addRequestToQueue(mGetCouponBrandRequest);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 列表排序
     */
    private boolean sortBy(String sort) {
        boolean sortable = true;
        if (TextUtils.equals("price", mSort) || !TextUtils.equals(sort, mSort)) {
            if (TextUtils.equals("price", sort)) {
                if (mSortConfigStatus == SORT_ASC) {
                    sort = "price_asc";
                } else if (mSortConfigStatus == SORT_DESC) {
                    sort = "price_desc";
                } else if (mSortConfigStatus == SORT_NORMAL) {
                    sort = "hot";
                }
            }
            mSort = sort;
            isFirstRefresh = false;
            onRefresh(true);
        } else {
            sortable = false;
        }
        return sortable;
    }



    /**
     * Each call inflates a fresh top-bar layout and replaces the previous custom view. The
     * countdown and share views are re-bound here, so refreshHeaderTime must only run after this.
     */
    private void onSimpleTopBarCreate(SimpleTopBar topbar) {
        topbar.clearViews();
        View layout = LayoutInflater.from(this).inflate(R.layout.layout_brand_detail_top_bar, null);

        mTvCountDownTime = (TextView) layout.findViewById(R.id.tv_count_down_time);
        mTvCountDownTip = (TextView) layout.findViewById(R.id.tv_count_down_tip);
        mIvShareIcon = (ImageView) layout.findViewById(R.id.iv_share_icon);
        mTvCountDownTip.setVisibility(View.VISIBLE);
        mTvCountDownTip.setText(R.string.brand_buy_tip);
        mIvShareIcon.setOnClickListener(new BrandShareClickListener(this));

        View flBack = layout.findViewById(R.id.iv_btn_back);
        flBack.setVisibility(View.VISIBLE);
        flBack.setOnClickListener(new BrandBackClickListener(this));
        topbar.setCustomViewEnabled(true);
        topbar.setCustomView(layout);
    }

    /**
     * A null intent keeps the current field values; the post-response redraw uses this after
     * copying server data into the fields. Missing extras become "" or 0. The method also rebuilds
     * the top bar, restarts the timer, syncs both filter labels with isSelected, and always shows
     * the promotion line.
     */
    private void refreshHeaderView(Intent intent) {
        if (intent != null) {
            mGmtBegin = intent.getLongExtra("gmt_begin", 0L);
            mGmtEnd = intent.getLongExtra("gmt_end", 0L);
            mTitle = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
            mBrand = intent.getStringExtra("brand") != null ? intent.getStringExtra("brand") : "";
            mLogo = intent.getStringExtra("logo") != null ? intent.getStringExtra("logo") : "";
            mManjianPromotion = intent.getStringExtra("mj_promotion") != null ? intent.getStringExtra("mj_promotion") : "";
        }

        mTopbar = (SimpleTopBar) findViewById(R.id.top_bar);
        onSimpleTopBarCreate(mTopbar);
        refreshHeaderTime();
        startTimer();
        if (isSelected) {
            mTvFilterOut.setSelected(true);
            tvFilterIn.setSelected(true);
        } else {
            mTvFilterOut.setSelected(false);
            tvFilterIn.setSelected(false);
        }

        if (TextUtils.isEmpty(mManjianPromotion)) {
            mMjSortOutLayout.setVisibility(View.VISIBLE);
            mTvMjOut.setVisibility(View.VISIBLE);
            mTvMjOut.setText("全场包邮，限时优惠！");
            setSortPanelMarginTop(false);
        } else {
            mTvMjOut.setVisibility(View.VISIBLE);
            mMjSortOutLayout.setVisibility(View.VISIBLE);
            mTvMjOut.setText(mManjianPromotion);
            setSortPanelMarginTop(true);
        }
    }

    /**
     * A 36 dp top margin leaves room for the promotion line above the floating sort panel when
     * promotion text exists; otherwise the margin is zero.
     */
    private void setSortPanelMarginTop(boolean setMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSortPanel.getLayoutParams();
        if (setMargin) {
            layoutParams.setMargins(0, MizheUtils.dpToPx(36.0F), 0, 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mSortPanel.setLayoutParams(layoutParams);
    }

    /**
     * Handles three cases. Before the start it shows the time until the beginning with the open
     * tip. While running it shows the time left until the end. After the end it hides the tip,
     * clears the time and stops the timer, so ticks end once the event closes.
     */
    private void refreshHeaderTime() {
        if (TimeUtils.elapsedSince(mGmtBegin) > 0) {
            if (TimeUtils.elapsedSince(mGmtEnd) < 0) {
                mTvCountDownTime.setText(TimeUtils.formatDhms(-TimeUtils.elapsedSince(mGmtEnd)));
            } else {
                mTvCountDownTip.setVisibility(View.GONE);
                mTvCountDownTime.setText("");
                stopTimer();
            }
        } else {
            mTvCountDownTime.setText(TimeUtils.formatDhms(-TimeUtils.elapsedSince(mGmtBegin)));
            mTvCountDownTip.setText(R.string.open_tip);
        }
    }


    /**
     * Returns the input untouched when mIId is 0. Otherwise matching items are removed from the
     * given list through its iterator and placed first, followed by the rest in their original
     * order. For example, ids [3, 7, 5] with mIId 7 become [7, 3, 5]. The passed list must support
     * removal, and it is left without the moved items.
     */
    private List<MartShowItem> preProcessForIId(List<MartShowItem> items) {
        if (mIId != 0) {
            List<MartShowItem> itemsOrdered = new ArrayList<MartShowItem>(items.size());
            for (Iterator<MartShowItem> it = items.iterator(); it.hasNext(); ) {
                MartShowItem i = it.next();
                if (i.mIId == mIId) {
                    itemsOrdered.add(i);
                    it.remove();
                }
            }
            for (MartShowItem i : items) {
                itemsOrdered.add(i);
            }
            items = itemsOrdered;
        }

        return items;
    }

    /**
     * Shows the processing dialog unless it is already up, sends the collect request for mBrandId,
     * and records a favor event with favor 1.
     */
    final void addCollection() {
        if (!mLoadingFavDialog.isShowing()) {
            mLoadingFavDialog.show();
        }
        mAddCollectionEventRequest = new AddMBCollectionEventRequest();
        mAddCollectionEventRequest.setBrandId(mBrandId).setRequestListener(mAddCollectionEventRequestListener);
        addRequestToQueue(mAddCollectionEventRequest);
        collectionAnalyseClick(1);
    }

    /**
     * Same flow as addCollection, but the request takes the brand id as a string and the favor
     * event is recorded with 0.
     */
    final void delCollection() {
        if (!mLoadingFavDialog.isShowing()) {
            mLoadingFavDialog.show();
        }
        mDelCollectionEventRequest = new DelMBCollectionEventRequest();
        mDelCollectionEventRequest.setBrandId(mBrandId + "").setRequestListener(mDelCollectionEventRequestListener);
        addRequestToQueue(mDelCollectionEventRequest);
        collectionAnalyseClick(0);
    }

    /**
     * Sends one instant favor event carrying the page class name, event id, brand id and the 1 or
     * 0 direction.
     */
    private void collectionAnalyseClick(int favor) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", MiBeiBrandActivity.this.getClass().getSimpleName());
        params.put("eid", mEventId);
        params.put("bid", mBrandId);
        params.put("favor", favor);
        AnalyticsManager.peekInstance().trackEventInstant("favor", params);
    }

    /**
     * Builds the share link from the event id and the text from mTitle. The brand logo URL is
     * resolved at 100x100 for the thumbnail. The superclass call comes after sharing.
     */
    @Override
    public void onShareDialogClick(int sharePlatform) {
        String url = String.format("http://brand.store.example/martshow/%d.html", mEventId);
        String shareConent = String.format("【分享%s】这是我在优选发现的品牌特卖，超划算，而且1折起包邮！", mTitle);
        String shareTitle = getString(R.string.share_title_mizhe);
        String shareLogo = FrescoHelper.resolveImageUrl(mLogo, "100x100");
        shareToPlatform(sharePlatform, shareConent, url, shareLogo, shareTitle, mTitle, 0);
        super.onShareDialogClick(sharePlatform);
    }

    /**
     * onClick ignores all clicks while this is false, which is the default.
     */
    boolean stickClickAble;

    /**
     * Set when a top-bar slide starts. While it is true, showTopBar and hideTopBar do nothing.
     */
    boolean isDoing;

    /**
     * Also stores the new request in mGetMartShowItemRequest, the one slot that refresh, load-more
     * and onDestroy cancel through. Category, pinned item id and filter values come from fields,
     * not parameters.
     */
    protected GetMartShowItemRequest buildRequest(int page, int pageSize,
                                                  String sort, boolean filterSell, int eventId) {
        mGetMartShowItemRequest = new GetMartShowItemRequest();
        mGetMartShowItemRequest.setPage(page);
        mGetMartShowItemRequest.setPageSize(pageSize);
        mGetMartShowItemRequest.setSort(sort);
        mGetMartShowItemRequest.setFilterSellout(filterSell);
        mGetMartShowItemRequest.setEventId(eventId).setCatId(catId).setId(mIId).setVids(vids);

        return mGetMartShowItemRequest;
    }

    public void onRefresh() {
        onRefresh(false);
    }

    /**
     *
     * 网络请求过程中，菊花是否显示由showProgressDialog决定
     */
    public void onRefresh(boolean showProgressDialog) {
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
        }
        setRefreshState(true, showProgressDialog);
        mGetMartShowItemRequest = buildRequest(1, mPageSize, mSort, mFilterSellout, mEventId);
        mGetMartShowItemRequest.setRequestListener(mMartShowItemRefreshRequestListener);
        ApiRequestDispatcher.dispatch(mGetMartShowItemRequest);
    }

    /**
     * Converts the last visible list position to an adapter index by subtracting the headers. A
     * negative result means only headers are visible, so nothing is reported.
     */
    @Override
    public void onActivityDisappear() {
        super.onActivityDisappear();
        int lastIdx = mListView.getLastVisiblePosition();
        int idx = lastIdx - mListView.getHeaderViewsCount();
        if (idx >= 0) {
            mBrandAdapter.reportExposure(idx);
        }
    }

    /**
     * setRefreshState(true) passes false for the dialog, so load-more shows none. The next page is
     * mCurrentPage + 1; after the first page that is page 2.
     */
    public void onMore() {
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
        }
        setRefreshState(true);
        mGetMartShowItemRequest = buildRequest(mCurrentPage + 1, mPageSize, mSort,
                mFilterSellout, mEventId);
        mGetMartShowItemRequest.setRequestListener(mMartShowItemMoreRequestListener);
        ApiRequestDispatcher.dispatch(mGetMartShowItemRequest);
    }

    /**
     * Finishes any earlier promotion request and asks for this event's promotion by event_id.
     */
    final void fetchBrandCoupon() {
        if (mGetMartShowPromotionReq != null) {
            mGetMartShowPromotionReq.finish();
        }
        mGetMartShowPromotionReq = new GetMartshowPromotionReq();
        mGetMartShowPromotionReq.mRequestParams.put("event_id", mEventId);
        mGetMartShowPromotionReq.setRequestListener(mGetMartShowPromotionReqListener);
        addRequestToQueue(mGetMartShowPromotionReq);
    }

    /**
     * Requires mCouponBrand. The user's cached coupon list is looked up under a key built from the
     * uid. An empty cache or no matching coupon id gives type 0 and leaves the claim look. A match
     * gives type 1, a gray background and a gray claimed label. Click listeners are attached only
     * here, so the widget cannot be used before this runs.
     */
    final void refreshCouponView() {
        mRlCouponContainer.setVisibility(View.VISIBLE);
        int currentId = mCouponBrand.mCouponId;
        SharedPreferences sp = CouponCache.getPrefs();
        String couponInfos = sp.getString("coupon_infos_" + UserInfoManager.getInstance().getUserInfo().uid, "");

        boolean hasBrandCoupon = false;
        if (!TextUtils.isEmpty(couponInfos)) {
            CouponList couponList = JsonUtils.fromJson3(couponInfos, CouponList.class);
            int size = couponList.mCoupons.size();
            for (int i = 0; i < size; i++) {
                if (couponList.mCoupons.get(i).coupon_id == currentId) {
                    hasBrandCoupon = true;
                    break;
                }
            }
        }

        if (!hasBrandCoupon) {
            showCouponType = 0;
            // 1. 未领取。领取优惠券
        } else {
            // 2. 若已领取，显示为已领取
            showCouponType = 1;
            //已在本地保存没用的优惠券，所以直接显示已领取。
            mLlCouponOpen.setBackgroundResource(R.mipmap.img_hongb_gray);
            mTvIsShare.setText("已领取");
            mTvIsShare.setTextColor(Color.parseColor("#cccccc"));
        }

        String couponMoney = MizheUtils.formatNumber(mCouponBrand.mDenominations, 100);
        mTvCouponCount.setText(couponMoney);

        mLlCouponClose.setOnClickListener(this);
        mLlCouponOpen.setOnClickListener(this);
        mLlCouponOut.setOnClickListener(this);

        // Posted so the layout work runs later on the UI thread, after the pending layout pass has
        // given the coupon views their sizes.
        mLlCouponOpen.post(new CouponLayoutRunnable(this));
    }


    /**
     * Finishes any earlier check request and asks the server about the user's coupon record by
     * my_coupon_brand_id.
     */
    final void checkBrandCoupon() {
        // 品牌详情页已领取券判断
        if (mGetBrandCouponCheckReq != null) {
            mGetBrandCouponCheckReq.finish();
        }
        mGetBrandCouponCheckReq = new GetBrandCouponCheckReq();
        mGetBrandCouponCheckReq.setMyCouponBrandId(mCouponBrand.my_coupon_brand_id).setRequestListener(mGetBrandCouponCheckReqListener);
        addRequestToQueue(mGetBrandCouponCheckReq);
    }

    /**
     * 设置正在刷新状态
     */
    final void setRefreshState(boolean isRefreshing) {
        // 默认情况下 showLoadingDialog = ！ isRefreshing
        setRefreshState(isRefreshing, !isRefreshing);
    }

    /**
     * Mirrors the last state passed to setRefreshState.
     */
    private boolean isRefreshing = false;

    /**
     * The dialog is touched only when showLoadingDialog is true. For example, onRefresh(true)
     * shows it, while onRefresh(false) leaves any dialog as it was.
     */
    private void setRefreshState(boolean isRefreshing, boolean showLoadingDialog) {
        this.isRefreshing = isRefreshing;
        if (showLoadingDialog) {
            if (isRefreshing) {
                showLoadingDialog();
            } else {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * The guess-like section is shown only when no pages remain, so it appears after the last
     * product.
     */
    protected void onCanLoadMore(boolean canLoadMore) {
        mBrandAdapter.setShowGuessLike(!canLoadMore);
        mCanLoadMore = canLoadMore;
    }

    protected void setGuessLikeTitleIcon(String title, String icon) {
        mBrandAdapter.setGuessLikeHeader(title, icon);
    }


    /**
     * 开始倒计时
     */
    private void startTimer() {
        stopTimer();
        if (mRefreshLeftTimeTask == null) {
            mRefreshLeftTimeTask = new RefreshTimeTask((TimeUtils.timeUntil(mGmtEnd)) * 1000L);
            mRefreshLeftTimeTask.start2();
        }
    }

    /**
     * 停止倒计时
     */
    private void stopTimer() {
        if (mRefreshLeftTimeTask != null) {
            mRefreshLeftTimeTask.cancel();
            mRefreshLeftTimeTask = null;
        }
    }

    /**
     * Both each tick and the final callback redraw through refreshHeaderTime, which stops the
     * timer once the end time has passed.
     */
    private final class RefreshTimeTask extends CountDownTimer2 {

        public RefreshTimeTask(long millisInFuture) {
            super(millisInFuture, 1000L);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            refreshHeaderTime();
        }

        @Override
        public final void onFinish() {
            refreshHeaderTime();
        }
    }

    /**
     * 品牌详情页内商品点击事件
     */
    @Override
    public void onBrandItemClick() {
        MobclickAgent.onEvent(this, "kMartshowItemClicks");
    }


    public void setGuessLikeItem(List<GuessLikeItem> guessLikeItems) {
        mBrandAdapter.setGuessLikeItems(guessLikeItems);
    }

    /**
     * Stops the timer so ticks no longer touch the views, and finishes an unfinished list request.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        if (mGetMartShowItemRequest != null && !mGetMartShowItemRequest.isFinished) {
            mGetMartShowItemRequest.finish();
            mGetMartShowItemRequest = null;
        }
    }

    /**
     * Coupon shown in the coupon widget. The event handlers set it from the cached coupon, and it
     * is read by checkBrandCoupon, the claim click and refreshCouponView.
     */
    CouponBrand mCouponBrand;

    private RequestListener<CouponBrandCommon> mGetCouponBrandRequestListener = new MiBeiBrandCouponCallback(this);


    /**
     * onRefreshDataLoaded
     * 请求商品接口后的回调，刷新页面
     *
     * @param martShowHeader 商品的列表
     */
    protected void onRefreshDataLoaded(MartShowItemList martShowHeader) {
        onCanLoadMore(martShowHeader.mPageSize != 0 && martShowHeader.mCount > martShowHeader.mPageSize);
        mCurrentPage = 1;
        mBrandId = martShowHeader.mBrandInfo != null ? martShowHeader.mBrandInfo.mBrandId : mBrandId;
        // An absent category list keeps the previous one, so the filter button stays usable.
        if (martShowHeader.mBrandCatLit != null) {
            mBrandCatList = martShowHeader.mBrandCatLit;
        }

        if (CollectionPrefs.containsMibeiEvent(this, mBrandId)) {
            isCollected = 1;
        } else {
            isCollected = 0;
        }

        if (martShowHeader.mBrandInfo != null) {
            if (!TextUtils.isEmpty(martShowHeader.mBrandInfo.mBrandLogo)) {
                FrescoHelper.newRequestWrapper().setUrl(martShowHeader.mBrandInfo.mBrandLogo).setPlaceholderSize
                        (ImageRequestWrapper.PlaceHolderSize.Size_Micro).into(mBrandLogo);
                mBrandLogo.setBorder2(getResources().getColor(R.color.divider_e4), 1.0F);
            }
            if (!TextUtils.isEmpty(martShowHeader.mBrandInfo.mBrandName)) {
                mBrandName.setText(martShowHeader.mBrandInfo.mBrandName);
            }
            if (!TextUtils.isEmpty(martShowHeader.mBrandInfo.mBuyingInfo)) {
                mSaleCount.setText(martShowHeader.mBrandInfo.mBuyingInfo);
            }
        }

        handleCollection();

        if (martShowHeader.mBrandInfo != null && !TextUtils.isEmpty(martShowHeader.mBrandInfo.mPromotionInfo)) {
            mMjHeadTip.setText(martShowHeader.mBrandInfo.mPromotionInfo);
        } else {
            mMjHeadTip.setText("全场包邮，限时优惠！");
        }

        // The whole list is replaced, with the pinned item moved to the front first.
        mData.clear();
        martShowHeader.mMartSHowItems = preProcessForIId(martShowHeader.mMartSHowItems);
        mData.addAll(martShowHeader.mMartSHowItems);
        mBrandAdapter.notifyDataSetChanged();
        // Header fields and times are overwritten only when the response has a title.
        // refreshHeaderView(null) then redraws from these fields and restarts the timer with the
        // new end time.
        if (!TextUtils.isEmpty(martShowHeader.mTitle)) {
            mLogo = martShowHeader.mBrandInfo != null ? martShowHeader.mBrandInfo.mBrandLogo : mLogo;
            mBrand = martShowHeader.mBrand;
            mGmtBegin = martShowHeader.mBeginTime;
            mGmtEnd = martShowHeader.mEndTime;
            mTitle = martShowHeader.mTitle;
            mFilterSellout = martShowHeader.mFilterSellout;
            if (martShowHeader.mBrandInfo != null && !TextUtils.isEmpty(martShowHeader
                    .mBrandInfo.mPromotionInfo)) {
                mManjianPromotion = martShowHeader.mBrandInfo.mPromotionInfo;
            }
            refreshHeaderView(null);
        }
        setGuessLikeItem(martShowHeader.mGuessLikeList);
        setGuessLikeTitleIcon(martShowHeader.mRecomMartshowsTitle, martShowHeader.mRecomMartshowsIcon);


        onHotItemRefreshDataLoad(martShowHeader.mHotItemInfo);
        refreshMartshowTitleIcon(martShowHeader);
    }

    /**
     * Sets the collect button's icon and label from isCollected.
     */
    final void handleCollection() {
        if (isCollected == 0) {
            mIvCollection.setImageResource(R.mipmap.ic_collect);
            mTvCollection.setText("收藏");
        } else {
            mIvCollection.setImageResource(R.mipmap.ic_collect_press);
            mTvCollection.setText("已收藏");
        }
    }

    /**
     * onMoreDataLoaded
     * 加载更多接口后的回调
     *
     * @param martShowHeader 商品的列表
     */
    protected void onMoreDataLoaded(MartShowItemList martShowHeader) {
        LogUtils.info("alex", "get count & item.size :" + martShowHeader.mCount + "," +
                martShowHeader.mPageSize + ", mData.size():" + mData.size());
        if (martShowHeader.mPageSize > 0) {
            mCurrentPage = martShowHeader.mPage;
            mData.addAll(martShowHeader.mMartSHowItems);
            mBrandAdapter.notifyDataSetChanged();
        }
        if (martShowHeader.mCount <= mData.size()) {
            onCanLoadMore(false);
        }
        if (mRlCouponContainer != null && mRlCouponContainer.getVisibility() == View.VISIBLE) {

        }
    }


    /**
     * Launch data read in initExtraData.
     */
    private MartshowInfo martshowInfo;

    /**
     * 收到此事件时，若尚未收藏则自动收藏
     */
    public void onEventMainThread(CouponBrandConstants event) {
        if (isCollected == 0) {
            addCollection();
        }
    }

    /**
     * 本专场有未使用的优惠券时，检查其领取状态
     */
    public void onEventMainThread(EmptyRecordI event) {
        if (CouponCache.hasCoupon(mEventId)) {
            Coupon coupon = CouponCache.getCoupon(mEventId);
            if (coupon == null || coupon.isBrandCouponUsed) {
                return;
            }
            mCouponBrand = coupon.convertCouponBrand(0);

            checkBrandCoupon();
        }
    }

    /**
     * 同上，但忽略 index 为 2 的事件
     */
    public void onEventMainThread(IndexHolder event) {
        if (event.index != 2 && CouponCache.hasCoupon(mEventId)) {
            Coupon coupon = CouponCache.getCoupon(mEventId);
            if (coupon == null || coupon.isBrandCouponUsed) {
                return;
            }
            mCouponBrand = coupon.convertCouponBrand(0);
            checkBrandCoupon();
        }
    }

    /**
     * 标识 此 filter 是否被选择
     */
    private boolean isSelected = false;

    /**
     * Categories from the latest refresh that supplied them. While null, the filter button does
     * nothing.
     */
    private List<BrandCat> mBrandCatList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2015 && resultCode == RESULT_OK) {
            catId = data.getIntExtra("cid_key", 0);
            vids = data.getIntegerArrayListExtra("vids_key");
            selectedCatPosition = data.getIntExtra("selected_key", 0);
            isSelected = data.getBooleanExtra("isSelected", false);
            if (isSelected) {
                MobclickAgent.onEvent(this, "kMartshowFilter", "确定");
            } else {
                MobclickAgent.onEvent(this, "kMartshowFilter", "取消");
            }
            isFirstRefresh = false;
            onRefresh(true);
        }
    }

    @Override
    public void onShowTopBar() {
        showTopBar();
    }

    @Override
    public void onHideTopBar() {
        hideTopBar();
    }

    private boolean isShow = true;

    /**
     * Runs only when the bar is hidden and no slide is running. The panel, divider and list move
     * together from minus the panel height to 0 over 300 ms, so the list makes room for the panel.
     */
    public void showTopBar() {
        if (!isShow && !isDoing) {
            isShow = true;
            isDoing = true;
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator o1 = ObjectAnimator.ofFloat(mSortPanel, "translationY", -mSortPanel
                    .getHeight(), 0f);
            ObjectAnimator o2 = ObjectAnimator.ofFloat(mVSortDiver, "translationY", -mSortPanel
                    .getHeight(), 0f);

            ObjectAnimator o3 = ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", -mSortPanel
                    .getHeight(), 0f);
            animatorSet.playTogether(o1, o2, o3);
            animatorSet.setDuration(300).start();
            animatorSet.addListener(new MiBeiBrandAnimationListener(this));
        }
    }

    /**
     * Runs only when the bar is shown, no slide is running, and the panel and its ancestors are
     * visible. All three views move up by the panel height over 500 ms, so list rows fill the
     * freed space.
     */
    public void hideTopBar() {
        if (isShow && !isDoing) {
            if (mSortPanel.isShown()) {
                isShow = false;
                isDoing = true;
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator o1 = ObjectAnimator.ofFloat(mSortPanel, "translationY", 0f, -mSortPanel.getHeight());
                ObjectAnimator o2 = ObjectAnimator.ofFloat(mVSortDiver, "translationY", 0f, -mSortPanel.getHeight());
                ObjectAnimator o3 = ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", 0f, -mSortPanel.getHeight());
                animatorSet.playTogether(o1, o2, o3);
                animatorSet.setDuration(500).start();
                animatorSet.addListener(new MiBeiBrandAnimationListener(this));
            }
        }
    }

    /**
     * Returns false for null or empty text. Otherwise it accepts an optional sign followed by
     * digits with an optional fraction, or a bare fraction. For example, 12, -3.5 and .5 pass, and
     * 12a fails.
     */
    public static boolean isNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }


    /**
     * Hot-item header, added third: a two-column grid with 1.5 dp spacing, whose adapter is backed
     * by mHotItems.
     */
    private void initHotItemView() {
        mHotItemContainer = getLayoutInflater().inflate(R.layout.layout_brand_header_hot_item, mListView, false);
        mRvHotItemView = (MartShowHeaderRecyclerView) mHotItemContainer.findViewById(R.id.rv_hot_items);
        mRvHotItemView.setVisibility(View.VISIBLE);
        mRlHotTipView = (RelativeLayout) mHotItemContainer.findViewById(R.id.rl_hot_tip_view);
        mTvHotTipTitle = (TextView) mHotItemContainer.findViewById(R.id.tv_hot_tip_title);
        mIvHotTipIcon = (CustomDraweeView) mHotItemContainer.findViewById(R.id.iv_hot_tip_icon);
        mTvTemaiTipTitle = (TextView) mHotItemContainer.findViewById(R.id.tv_temai_tip_title);
        mIvTemaiTipIcon = (CustomDraweeView) mHotItemContainer.findViewById(R.id.iv_temai_tip_icon);

        mHotItems = new ArrayList<>();
        mHotItemAdapter = new HotItemAdapter(this, mHotItems);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRvHotItemView.setLayoutManager(layoutManager);
        mRvHotItemView.setAdapter(mHotItemAdapter);
        mRvHotItemView.addItemDecoration(
                new SpacingItemDecoration(MizheUtils.dpToPx(1.5f), MizheUtils
                        .dpToPx(1.5f)));
        mListView.addHeaderView(mHotItemContainer);
    }

    /**
     * A null list or an empty item list hides the tip row. Otherwise the title and icon are set
     * and the adapter's list is replaced in place before notifying.
     */
    private void onHotItemRefreshDataLoad(HotItemList hotItemList) {
        if (hotItemList == null || hotItemList.mHotItems == null || hotItemList.mHotItems.isEmpty()) {
            mRlHotTipView.setVisibility(View.GONE);
        } else {
            mRlHotTipView.setVisibility(View.VISIBLE);
            mTvHotTipTitle.setText(hotItemList.mTitle);
            FrescoHelper.newRequestWrapper().setUrl(hotItemList.mIcon).setPlaceholderResId(-1)
                    .into(mIvHotTipIcon);
            mHotItems.clear();
            mHotItems.addAll(hotItemList.mHotItems);
            mHotItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns early if the header views are not bound. Otherwise it sets the product-section title
     * and icon from the response.
     */
    private void refreshMartshowTitleIcon(MartShowItemList martShowItemList) {
        if (mTvTemaiTipTitle == null || mIvTemaiTipIcon == null) {
            return;
        }
        mTvTemaiTipTitle.setText(martShowItemList.mMartshowItemsTitle);
        FrescoHelper.newRequestWrapper().setUrl(martShowItemList.mMartshowItemsIcon).setPlaceholderResId(-1)
                .into(mIvTemaiTipIcon);
    }
}
