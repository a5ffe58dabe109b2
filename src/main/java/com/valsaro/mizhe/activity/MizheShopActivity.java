/*
 * Shows one shop's product list under a banner header and a sort header, and keeps a floating sort
 * panel that mirrors the header's tabs. onCreate takes the shop uid from the intent, builds the
 * views and asks for the shop info. Setting up the sort header clicks its first tab, which sends
 * the first product request. onRefresh asks for page 1 and onMore for mCurPage + 1. Both build the
 * request through creatRequest and share the mGetMBShopProductRequest field, and each sends
 * nothing while an earlier request is still running. Results go to callback objects built with
 * this activity, and showTopBar/hideTopBar slide the floating panel and the list by the panel's
 * height.
 */
package com.valsaro.mizhe.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ShopProductAdapter;
import com.valsaro.mizhe.model.ShopHome;
import com.valsaro.mizhe.model.ShopProductList;
import com.valsaro.mizhe.model.SimpleMommentItem;
import com.valsaro.mizhe.model.net.request.GetMBShopInfoRequest;
import com.valsaro.mizhe.model.net.request.GetMBShopProductRequest;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.views.CustomDraweeView;
import com.valsaro.mizhe.views.SimpleTopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺页
 */
@AnalyticsPage(page = "店铺详情页", enabled = true)
public class MizheShopActivity extends BaseSwipeBackActivity implements View.OnClickListener, AutoLoadMoreListView.OnExtraTouchListener {

    /**
     * Tab type sent with the product request when isNewSort is false: onClick sets 1 for the
     * normal tab, 2 for the num tab and 3 for the price tab.
     */
    private int mCurTabType;
    EmptyView mEmptyView;
    AutoLoadMoreListView.LoadMoreListView mListView;
    CustomDraweeView mIvShopAvatar, mIvTopBarBg, mIvBannerBg;
    TextView mTvShopName, mTvTopBar, mTvShopProCount, mTvShopSaleNum;
    LinearLayout mLlBgSortPanel, mLlShopInfo;
    private LinearLayout mLlSortPanel;
    private TextView mTvSortNormal, mTvSortNum, mTvSortNew, mTvSortPrice;
    private TextView mTvSortNormalHead, mTvSortNumHead, mTvSortNewHead, mTvSortPriceHead;
    AutoLoadMoreListView mPullRefreshListView;
    ShopProductAdapter mShopAdapter;
    /**
     * Read from the "uid" extra once initParamsFromAdsUri returns true; handleAdsUriData can put
     * seller_uid from an ads URI into that extra.
     */
    String mUid;
    /** 当前排序的tab的位置 */
    private int mCurSortTabIndex = 3;
    /** 当前price排序的顺序 */
    private int mCurSeq;
    private ImageView mBackBtn, mMoreBtn;
    private GetMBShopInfoRequest mGetShopInfoRequest;
    private RequestListener<ShopHome> mGetShopInfoRequesListener = new MizheShopHomeCallback(this);

    private GetMBShopProductRequest mGetMBShopProductRequest;
    /**
     * When true, creatRequest uses another API method with type 1 and sends neither tab type nor
     * seq.
     */
    private boolean isNewSort = false;
    private RequestListener<ShopProductList> mOnRefreshListener = new MizheShopRefreshCallback(this);

    private RequestListener<ShopProductList> mOnMoreListener = new MizheShopLoadMoreCallback(this);
    private LinearLayout mSortHead;
    private static final int MENU_MORE = 1;
    private static final int MENU_BACK = 2;
    private PopupWindow mMorePopupWindow;
    /**
     * Set on show and cleared on dismiss; a touch outside can close the window without clearing
     * it, so the toggle also checks isShowing.
     */
    private boolean isMorePopupWindowShowing;
    List<SimpleMommentItem> mData = new ArrayList<SimpleMommentItem>();
    /**
     * Returned to the list's load-more helper; it defaults to false, so auto load-more stays off
     * until it is set to true.
     */
    boolean mCanLoadMore;
    /**
     * onRefresh resets these to page 1 and size 20; onMore asks for mCurPage + 1 but does not
     * advance mCurPage itself.
     */
    int mCurPage, mPageSize;

    public MizheShopActivity() {
        // Boolean.FALSE unboxes to false, so the branch never runs; its only effect is that this
        // class refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initParamsFromAdsUri returns false, no layout is set and no view or request is
        // created.
        if (initParamsFromAdsUri()) {
            useToolBarHelper(false);

            setContentView(R.layout.activity_mizhe_shop);

            // 获取bundle中的数据
            mUid = getIntent().getStringExtra("uid");
            initView();
        }
    }

    private void initView() {
        initTopBar();

        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mEmptyView.showLoading();
        mLlBgSortPanel = (LinearLayout) findViewById(R.id.ll_top_bg_sort_panel);
        mLlSortPanel = (LinearLayout) findViewById(R.id.ll_category_float);
        mTvSortNormal = (TextView) findViewById(R.id.tv_sort_normal);
        mTvSortNum = (TextView) findViewById(R.id.tv_sort_num);
        mTvSortNew = (TextView) findViewById(R.id.tv_sort_new);
        mTvSortPrice = (TextView) findViewById(R.id.tv_sort_price);
        // The floating panel's first four children share this listener, and onClick dispatches on
        // view id, so they act the same as the header tabs.
        for (int i = 0; i < 4; i++) {
            mLlSortPanel.getChildAt(i).setOnClickListener(this);
        }

        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.listview);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                MizheShopActivity.this.onRefresh();
            }
        });
        mPullRefreshListView.setOnScrollListener(new MizheShopScrollListener(this));

        mListView = (AutoLoadMoreListView.LoadMoreListView) mPullRefreshListView.getRefreshableView();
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
        mEmptyView = (EmptyView) findViewById(R.id.ev_empty);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnExtraTouchListener(this);

        mEmptyView.showLoading();
        mShopAdapter = new ShopProductAdapter(this, mData);
        mListView.setAdapter(mShopAdapter);

        // Must come after mListView is set, because both headers are inflated against it and added
        // to it; the sort header's click sends the product request before getHeadData sends the
        // shop-info request.
        this.initHeader();
        getHeadData();
    }

    private void initTopBar() {
        mBackBtn = (ImageView) findViewById(R.id.iv_back_btn);
        mBackBtn.setOnClickListener(this);
        mTvTopBar = (TextView) findViewById(R.id.tv_product_detail_title);
        mIvTopBarBg = (CustomDraweeView) findViewById(R.id.iv_top_bar_bg);
        // Focus point (0.5, 1.0) is the bottom centre, so that part of the image stays visible
        // when it is cropped.
        PointF pointF = new PointF(0.5f, 1.0f);
        mIvTopBarBg.getHierarchy().setActualImageFocusPoint(pointF);

        // 菜单
        mMoreBtn = (ImageView) findViewById(R.id.iv_actbar_more);
        mMoreBtn.setOnClickListener(this);
    }

    /**
     * Drops the reference so the next toggle builds a fresh window; the flag is cleared even when
     * nothing was showing.
     */
    final void dismissMorePopupWindow() {
        if (mMorePopupWindow != null && mMorePopupWindow.isShowing()) {
            mMorePopupWindow.dismiss();
            mMorePopupWindow = null;
        }
        isMorePopupWindowShowing = false;
    }

    private void showOrdissmisMorePopupWindow() {
        if (isMorePopupWindowShowing && mMorePopupWindow != null && mMorePopupWindow.isShowing())
            dismissMorePopupWindow();
        else
            showMorePopupWindow();
    }

    /**
     * True while a product request exists and has not finished; onClick uses it to ignore sort
     * taps until the current load ends.
     */
    private boolean isProductRequestRunning() {
        return mGetMBShopProductRequest != null && !mGetMBShopProductRequest.isFinish();
    }

    private void initHeader() {
        this.initBannerHead();
        this.initSortHead();
    }

    View mBannerHead;

    private void initBannerHead() {
        mBannerHead = LayoutInflater.from(this).inflate(R.layout.item_shop_head_banner, mListView, false);
        mIvBannerBg = (CustomDraweeView) mBannerHead.findViewById(R.id.iv_blur_back);
        int screenWidth = MizheUtils.getScreenWidth();
        // Keeps a 750:350 ratio, e.g. a 1080-pixel-wide screen gives 1080 * 350 / 750 = 504
        // pixels.
        mIvBannerBg.getLayoutParams().height = screenWidth * 350 / 750;
        mIvShopAvatar = (CustomDraweeView) mBannerHead.findViewById(R.id.iv_shop_avatar);
        mTvShopName = (TextView) mBannerHead.findViewById(R.id.tv_shop_name);
        mTvShopSaleNum = (TextView) mBannerHead.findViewById(R.id.tv_sales_volume);
        mTvShopProCount = (TextView) mBannerHead.findViewById(R.id.tv_goods_count);
        mLlShopInfo = (LinearLayout) mBannerHead.findViewById(R.id.ll_info_container);
        mLlShopInfo.setOnClickListener(new MizheShopIntroClickListener(this));

        mListView.addHeaderView(mBannerHead);
    }

    private void initSortHead() {
        mSortHead = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_shop_head_sort, mListView, false);
        mTvSortNormalHead = (TextView) mSortHead.findViewById(R.id.tv_sort_normal);
        mTvSortNumHead = (TextView) mSortHead.findViewById(R.id.tv_sort_num);
        mTvSortNewHead = (TextView) mSortHead.findViewById(R.id.tv_sort_new);
        mTvSortPriceHead = (TextView) mSortHead.findViewById(R.id.tv_sort_price);
        for (int i = 0; i < mSortHead.getChildCount(); i++) {
            mSortHead.getChildAt(i).setOnClickListener(this);
        }
        // The click runs through onClick; since mCurSortTabIndex starts at 3, this sets tab type
        // 1, refreshes and marks tab 0 before the header is added.
        mSortHead.getChildAt(0).performClick();
        mListView.addHeaderView(mSortHead);
    }

    /**
     * Does nothing while a request is running, so a load-more can't replace a pending refresh.
     */
    final void onMore() {
        if (mGetMBShopProductRequest == null || mGetMBShopProductRequest.isFinish()) {
            mGetMBShopProductRequest = creatRequest(mCurPage + 1);
            mGetMBShopProductRequest.setRequestListener(mOnMoreListener);
            addRequestToQueue(mGetMBShopProductRequest);
        }
    }

    /**
     * A pull-to-refresh that arrives while a request is running is silently ignored.
     */
    final void onRefresh() {
        if (mGetMBShopProductRequest == null || mGetMBShopProductRequest.isFinish()) {
            mCurPage = 1;
            mPageSize = 20;
            mGetMBShopProductRequest = creatRequest(mCurPage);
            mGetMBShopProductRequest.setRequestListener(mOnRefreshListener);
            addRequestToQueue(mGetMBShopProductRequest);
        }
    }

    /**
     * Also stores the new request in the field; callers then add their own listener to it.
     */
    private GetMBShopProductRequest creatRequest(int page) {
        mGetMBShopProductRequest = new GetMBShopProductRequest();
        mGetMBShopProductRequest.setUid(mUid);
        if (isNewSort) {
            mGetMBShopProductRequest.setApiMethod("minebex.ctc.user.post.get");
            mGetMBShopProductRequest.setPage(page).setPageSize(mPageSize).setType(1);
        } else {
            mGetMBShopProductRequest.setPage(page).setPageSize(mPageSize).setTabType(mCurTabType);
            mGetMBShopProductRequest.setTabType(mCurTabType);
            // 按价格排序时带上升降序
            if (mCurTabType == 3) {
                mGetMBShopProductRequest.setSeq(mCurSeq);
            }
        }

        return mGetMBShopProductRequest;
    }

    /**
     * Menu item id 2 equals MENU_BACK, and the right icon uses the same gray "more" image as the
     * page's own button.
     */
    public void onSimpleTopBarCreate(SimpleTopBar simpleTopBar) {
        simpleTopBar.resetBar();
        simpleTopBar.setShowTitle(false);
        simpleTopBar.setRightIcon(R.mipmap.ic_detail_more_gray);

        // 左边按钮显示
        simpleTopBar.addMenuItem(2, R.mipmap.ic_detail_back_gray, 0);
        simpleTopBar.setBackgroundColorRes(R.color.white);
    }

    /**
     * The share row is hidden, so only the message and home rows get the menu listener.
     */
    private void showMorePopupWindow() {
        View root = getLayoutInflater().inflate(R.layout.dialog_product_more, null);
        root.findViewById(R.id.ll_share_dialog).setVisibility(View.GONE);
        View.OnClickListener clickListener = new MizheShopMenuClickListener(this);
        root.findViewById(R.id.ll_goto_message).setOnClickListener(clickListener);
        root.findViewById(R.id.ll_goto_home).setOnClickListener(clickListener);

        mMorePopupWindow = new PopupWindow(root, MizheUtils.dpToPx(108.0f), MizheUtils.dpToPx(92.0f));
        // The window is not focusable, but with outside touch on and a background drawable set, a
        // tap outside it closes it.
        mMorePopupWindow.setFocusable(false);
        mMorePopupWindow.setOutsideTouchable(true);
        mMorePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shifts the 108 dp window 78 dp to the left of the more button's left edge and 2 pixels
        // below it.
        mMorePopupWindow.showAsDropDown(mMoreBtn, 0 - MizheUtils.dpToPx(78.0f), 2);

        isMorePopupWindowShowing = true;
    }

    @Override
    public void onClick(View v) {
        // The normal, num and new tabs refresh only when the tab changes, but the price tab
        // refreshes on every tap because each tap reverses the order.
        switch (v.getId()) {
            case R.id.rl_sort_normal:
                if (isProductRequestRunning()) break;
                isNewSort = false;
                mCurTabType = 1;
                if (mCurSortTabIndex != 0) {
                    mListView.setSelection(0);
                    onRefresh();
                    changeSortState(0);
                }
                mCurSortTabIndex = 0;
                break;
            case R.id.rl_sort_num:
                if (isProductRequestRunning()) break;
                isNewSort = false;
                mCurTabType = 2;
                if (mCurSortTabIndex != 1) {
                    mListView.setSelection(0);
                    onRefresh();
                    changeSortState(1);
                }
                mCurSortTabIndex = 1;
                break;
            case R.id.rl_sort_new:
                if (isProductRequestRunning()) break;
                // mCurTabType keeps its previous value here; with isNewSort true, creatRequest
                // does not send it.
                isNewSort = true;
                if (mCurSortTabIndex != 2) {
                    mListView.setSelection(0);
                    onRefresh();
                    changeSortState(2);
                }
                mCurSortTabIndex = 2;
                break;
            case R.id.rl_sort_price:
                if (isProductRequestRunning()) break;
                isNewSort = false;
                mCurTabType = 3;
                // Toggles the order: a first tap turns 0 into 1 and shows the up icon, and a
                // second tap turns it back to 0 with the down icon.
                if (mCurSeq == 0) {
                    mCurSeq = 1;
                } else {
                    mCurSeq = 0;
                }
                mListView.setSelection(0);
                onRefresh();
                changeSortState(3);
                mCurSortTabIndex = 3;
                break;
            case R.id.iv_back_btn:

                this.onBackPressed();

                break;
            case R.id.iv_actbar_more:
                showOrdissmisMorePopupWindow();
                break;
        }
    }

    private void changeSortState(int index) {
        // Marks the same index on both the floating panel and the header, so the two tab rows
        // always agree.
        boolean[] isSelected = {false, false, false, false};
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                isSelected[i] = true;
            }
        }
        mTvSortNormal.setSelected(isSelected[0]);
        mTvSortNormalHead.setSelected(isSelected[0]);
        mTvSortNum.setSelected(isSelected[1]);
        mTvSortNumHead.setSelected(isSelected[1]);
        mTvSortNew.setSelected(isSelected[2]);
        mTvSortNewHead.setSelected(isSelected[2]);
        mTvSortPrice.setSelected(isSelected[3]);
        mTvSortPriceHead.setSelected(isSelected[3]);

        // Only the price tab shows an order arrow; when another tab is selected, both price labels
        // go back to the default icon.
        if (isSelected[3]) {
            if (mCurSeq == 0){
                mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_down, 0);
                mTvSortPriceHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_down, 0);
            }else if(mCurSeq == 1){
                mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_up, 0);
                mTvSortPriceHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_up, 0);
            }
        } else {
            mTvSortPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_default, 0);
            mTvSortPriceHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_price_default, 0);
        }
    }


    public void getHeadData() {
        // Sends nothing while an earlier shop-info request is still running.
        if (mGetShopInfoRequest == null || mGetShopInfoRequest.isFinish()) {
            mGetShopInfoRequest = new GetMBShopInfoRequest();
            mGetShopInfoRequest.setUid(mUid);
            mGetShopInfoRequest.setRequestListener(mGetShopInfoRequesListener);
            addRequestToQueue(mGetShopInfoRequest);
        }
    }

    private boolean isShow = true;
    /**
     * isDoing blocks a second slide until it is cleared; this class only sets it.
     */
    boolean isDoing = false;

    public void showTopBar() {
        if (isShow == false && isDoing == false) {
            isShow = true;
            isDoing = true;
            AnimatorSet set = new AnimatorSet();
            // Both views start one panel height above their rest position and slide down to 0 over
            // 300 ms.
            set.playTogether(ObjectAnimator.ofFloat(mLlBgSortPanel, "translationY", -mLlSortPanel.getHeight(), 0),
                    ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", -mLlSortPanel.getHeight(), 0));
            set.setDuration(300).start();
            set.addListener(new MizheShopAnimationListener(this));
        }
    }

    public void hideTopBar() {
        // Slides only while the panel is on screen, moving both views up by the panel's height.
        if (isShow && !isDoing && mLlSortPanel.isShown()) {
            isShow = false;
            isDoing = true;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(mLlBgSortPanel, "translationY", 0, -mLlSortPanel.getHeight()),
                    ObjectAnimator.ofFloat(mPullRefreshListView, "translationY", 0, -mLlSortPanel.getHeight()));
            set.setDuration(300).start();
            set.addListener(new MizheShopAnimationListener(this));
        }
    }

    @Override
    public void onShowTopBar() {
    }

    @Override
    public void onHideTopBar() {
    }

    /**
     * Returns the y position of the list's first visible child, or 0 when the list has no
     * children.
     */
    final float getHeaderY() {
        View v = mListView.getChildAt(0);
        return v != null ? v.getY() : 0;
    }

    @Override
    protected boolean handleAdsUriData(Uri adsUri) {
        // An empty or missing seller_uid leaves the existing "uid" extra as it is.
        String shopUid = adsUri.getQueryParameter("seller_uid");
        if (!TextUtils.isEmpty(shopUid))
            getIntent().putExtra("uid", shopUid);

        // 判断是否已经登录
        return !ActivityNavigator.checkLoginOrRedirect((Context) this);
    }

    @Override
    protected void onDestroy() {
        // Closes the popup before the activity is torn down, so its window doesn't outlive the
        // activity.
        dismissMorePopupWindow();
        super.onDestroy();
    }
}
