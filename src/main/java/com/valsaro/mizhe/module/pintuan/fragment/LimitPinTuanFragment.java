/*
 * Lists limited group-buy deals in a pull-to-refresh list that loads further pages on scroll, with
 * a floating button that opens the user's own group buys. Pull-down and the first onViewCreated
 * call both go through loadNewData for page 1, and scrolling near the end calls loadMoreData for
 * the next page. Both reuse one request field, so a new request is sent only after the previous
 * one has finished. The floating button has a normal form and a shrunk form. Top-bar show and hide
 * callbacks move the shrunk form up and down, and several boolean flags decide when each animation
 * may run.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.BaseFragment;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.module.pintuan.adapter.LimitPintuanAdapter;
import com.valsaro.mizhe.module.pintuan.model.TuanLimitPintuanList;
import com.valsaro.mizhe.module.pintuan.request.LimitPintuanRequest;
import com.valsaro.mizhe.module.pintuan.utils.FightTextUtils;
import com.valsaro.mizhe.module.pintuan.view.GotoTopButton;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.SimpleTopBar;

@AnalyticsPage(value = "精选拼团")
public class LimitPinTuanFragment extends BaseFragment implements AutoLoadMoreListView.OnExtraTouchListener {
    /**
     * The page currently loaded; loadMoreData asks for the page after it.
     */
    int mCurrentPage = 1;
    LimitPintuanAdapter mAdapter;
    AutoLoadMoreListView mAutoLoadListView;
    AutoLoadMoreListView.LoadMoreListView mListView;
    private SimpleTopBar mTopbar;
    String mRuleUrl;
    EmptyView mEmptyView;
    GotoTopButton mBackTop;
    boolean mIsGotoTopButtonVisible;
    LinearLayout mFooterContainer;
    /**
     * Returned by the load-more helper, so no further page is fetched while it is false.
     */
    boolean mCanLoadMore;

     boolean mHasMyPintuanAnimation = false;
    //我的拼团
     View mMyPintuanFabNormal;
     View mMyPintuanNormalBg;
     View mMyPintuanNormalBgMid;
     ImageView mMyPinTuanNormalImg;
     TextView mMyPinTuanNormalText;
     ImageView mMyPintuanFabShrink;
    private static final int FAB_PINTUAN_ANIM_TIME = 500;
    private static final int FAB_PINTUAN_COLOR_DIFF = 204;
    /**
     * These dp values are converted once, when the class is loaded, not once per fragment.
     */
    static final float FAB_PINTUAN_MOVE_TEXT = FightTextUtils.dpToPx(13);
    static final float FAB_PINTUAN_MOVE_BG_LEFT = FightTextUtils.dpToPx(17);
    static final float FAB_PINTUAN_MOVE_BG_MID = FightTextUtils.dpToPx(52);
    /**
     * Vertical distance, in pixels, that the shrunk button travels between its lower and raised
     * positions.
     */
    static final float FAB_PINTUAN_UP = FightTextUtils.dpToPx(55);
    boolean mHasDoing = false;
    /**
     * Set when a top-bar hide has been handled and cleared on the following show, so repeated hide
     * callbacks in one scroll act only the first time.
     */
    private boolean mIsSameScroll = false;
    boolean mHasPintuanFabUp = false;
    boolean mIsPintuanFabAtUpPosition;
    boolean mHasBackUpButtonShowed;

    public LimitPinTuanFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_tuan_limit_pintuan, container, false);
        mTopbar = (SimpleTopBar) mFragmentView.findViewById(R.id.top_bar);
        // The top bar gets its custom header before the list is set up.
        onSimpleTopBarCreate(mTopbar);
        mAutoLoadListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.auto_load_list);
        mAutoLoadListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadNewData();
            }
        });

        mListView = (AutoLoadMoreListView.LoadMoreListView) mAutoLoadListView.getRefreshableView();
        mListView.setOnExtraTouchListener(this);

        // Both callbacks read fields of this fragment, so load-more follows mCanLoadMore as it
        // changes.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                loadMoreData();
            }
        });

        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mAutoLoadListView.setEmptyView(mEmptyView);
        // The empty view shows a loading state until the first response arrives, because
        // onViewCreated starts the first request.
        mEmptyView.showLoading();
        mAdapter = new LimitPintuanAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mBackTop = (GotoTopButton) findViewById(R.id.back_top);
        mBackTop.setVisibilityListener(new GotoTopButton.VisibilityListener() {
            @Override
            public void onShow() {
                // The flag only goes from false to true here; nothing in onHide resets it.
                if (!mIsGotoTopButtonVisible) {
                    mIsGotoTopButtonVisible = true;
                }
            }

            @Override
            public void onHide() {
            }
        });

        /**
         * 添加假的footer 占位
         */
        mFooterContainer = new LinearLayout(getActivity());
        // The footer container starts empty with wrap-content size; addToFooter later fills it
        // with a spacer.
        AbsListView.LayoutParams
                mLinearLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFooterContainer.setLayoutParams(mLinearLayoutParams);
        mListView.addFooterView(mFooterContainer);


        /**
         * 我的拼团Fab
         */
        mMyPintuanFabNormal = findViewById(R.id.my_pintuan_fab_normal);
        mMyPintuanNormalBg = findViewById(R.id.my_pintuan_fab_normal_bg);
        mMyPinTuanNormalImg = (ImageView) findViewById(R.id.my_pintuan_fab_normal_img);
        mMyPinTuanNormalText = (TextView) findViewById(R.id.my_pintuan_fab_normal_text);
        mMyPintuanNormalBgMid = findViewById(R.id.my_pintuan_fab_normal_bg_middle);
        mMyPintuanFabShrink = (ImageView) findViewById(R.id.my_pintuan_fab_shrink);
        mMyPintuanFabNormal.setOnClickListener(new MyPintuanClickListener(this));
        mMyPintuanFabShrink.setOnClickListener(new MyPintuanFabClickListener(this));

        mAutoLoadListView.setOnScrollListener(new ScrollListener(this));

        return mFragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadNewData();
    }

    /**
     * 打开我的拼团
     */
    final void launchMyPintuan() {
        AdsMap adsMap = new AdsMap();
        adsMap.put("target", "my_pintuan");
        AdsRouter.getInstance().handleAdClick(getActivity(), adsMap, null);
        analyse("限量秒杀_精选组团_我的组团点击");
    }
    /**
     * 我的拼团Fab淡出常规样式、淡入收缩样式
     */
     final void doTransformMyPintuanAnim() {
        // The normal form fades from full opacity to 0.1 while the shrunk form fades from 0 to 1,
        // both over 500 ms on a decelerating curve; the listeners attached below run on each frame
        // and when the set changes state.
        ObjectAnimator normalFadeOut = ObjectAnimator.ofFloat(mMyPintuanFabNormal,View.ALPHA, 1, 0.1f);
        normalFadeOut.setDuration(FAB_PINTUAN_ANIM_TIME);
        ObjectAnimator mShrinkFadeOut = ObjectAnimator.ofFloat(mMyPintuanFabShrink, View.ALPHA, 0, 1);
        mShrinkFadeOut.setDuration(FAB_PINTUAN_ANIM_TIME);
        mShrinkFadeOut.addUpdateListener(new PintuanAnimUpdateListener(this));
        AnimatorSet set = new AnimatorSet();
        set.addListener(new FabSwitchAnimatorListener(this));
        set.playTogether(normalFadeOut, mShrinkFadeOut);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private LimitPintuanRequest mRequest;

    private LimitPintuanRequest generateRequest() {
        // A request that exists and has not finished blocks a new one, so refresh and load-more
        // never have two pages in flight together; for example, a pull-down during a pending
        // page-3 load sends nothing.
        if (mRequest != null && !mRequest.isFinished) {
            return null;
        }
        mRequest = new LimitPintuanRequest();
        // Each page holds 20 items.
        mRequest.setPageSize(20);
        return mRequest;
    }

    private RequestListener<TuanLimitPintuanList> mGetNewRequestListener = new RefreshListener(this);

    final void loadNewData() {
        if (generateRequest() == null) {
            // A pull-down that sends nothing is ended here, or its indicator keeps spinning.
            mAutoLoadListView.onRefreshComplete();
            return;
        }
        mRequest.setPage(1).setRequestListener(mGetNewRequestListener);
        addRequestToQueue(mRequest);
    }

    private RequestListener<TuanLimitPintuanList> mGetMoreRequestListener = new LoadMoreListener(this);

    final void loadMoreData() {
        if (generateRequest() == null) {
            mListView.onLoadMoreCompleted();
            return;
        }
        // With mCurrentPage at 2 this asks for page 3; mCurrentPage itself is not changed here.
        mRequest.setPage(mCurrentPage + 1).setRequestListener(mGetMoreRequestListener);
        addRequestToQueue(mRequest);
    }

    /**
     * add a footer to listview
     */
    final void addToFooter() {
        // Clearing first keeps repeated calls from stacking more than one 48 dp spacer.
        mFooterContainer.removeAllViews();
        View mFakeFooter = new View(getActivity());
        LinearLayout.LayoutParams fakeFooterLL = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, FightTextUtils.dpToPx(48));
        mFakeFooter.setLayoutParams(fakeFooterLL);
        mFooterContainer.addView(mFakeFooter);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onShowTopBar() {
        onTopBarShowing();
    }

    @Override
    public void onHideTopBar() {
        onTopBarHidden();
    }
    private void onTopBarShowing() {
        // The raise runs only after a hide has set mIsSameScroll, and it clears that flag so the
        // next hide is handled again; the translation goes from 0 to minus FAB_PINTUAN_UP over 300
        // ms.
        if (mHasBackUpButtonShowed && !mHasDoing && mIsSameScroll) {
            mIsSameScroll = false;
            // Set as soon as the rise starts, before the animation ends, so a hide during the rise
            // already sees the raised position.
            mIsPintuanFabAtUpPosition = true;
            ObjectAnimator mDownToUp = ObjectAnimator.ofFloat(mMyPintuanFabShrink,
                    "translationY", 0, -FAB_PINTUAN_UP);
            mDownToUp.setDuration(300);
            mDownToUp.addListener(new FabUpAnimatorListener(this));
            mDownToUp.start();

        }
    }

    private void onTopBarHidden() {
        if (mHasBackUpButtonShowed && !mHasDoing) {
            if (mIsSameScroll) {
                return;
            }
            mIsSameScroll = true;
            // Lowering happens only when the button has been raised and is still marked as up; it
            // runs the reverse translation, from minus FAB_PINTUAN_UP back to 0, over 300 ms.
            if (mHasPintuanFabUp && mIsPintuanFabAtUpPosition) {
                mIsPintuanFabAtUpPosition = false;
                ObjectAnimator mDownToUp = ObjectAnimator.ofFloat(mMyPintuanFabShrink,
                        "translationY", -FAB_PINTUAN_UP, 0);
                mDownToUp.setDuration(300);
                mDownToUp.addListener(new HasDoingAnimatorListener(this));
                mDownToUp.start();

            }
        }

    }

    private void onSimpleTopBarCreate(SimpleTopBar TopbarView) {
        // The default views are removed and replaced by a custom header with a visible tip, title
        // and back button, and the centre logo is hidden.
        TopbarView.removeDefaultViews();
        TopbarView.setBgColor("#f9f9f9");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_palm_seckill_header_new, null);
        view.findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        view.findViewById(R.id.iv_centen_logo).setVisibility(View.GONE);
        view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);

        ((TextView) view.findViewById(R.id.tv_title)).setText("精选拼团");
        view.findViewById(R.id.tv_tip).setOnClickListener(new RuleClickListener(this));
        View mBackButton = view.findViewById(R.id.iv_btn_back);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new BackClickListener(this));
        TopbarView.setCustomViewEnabled(true);
        TopbarView.setCustomView(view);
    }
}
