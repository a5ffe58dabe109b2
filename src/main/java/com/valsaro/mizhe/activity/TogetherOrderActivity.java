/*
 * Shows a paged list for the activity id passed in the intent, sorted by "hot", "price_asc" or
 * "price_desc". onCreate reads the id, builds the views and loads page 1. Pull-down and sort
 * changes call onRefresh, and the list's auto-load-more helper calls onMore while mCanLoadMore is
 * true. Each of these finishes any earlier request and queues a new one into
 * mCartTogetherOrderReq, so refresh and load-more share a single slot. Touch callbacks from the
 * list slide the sort bar and the list up or down together, with isShow and isDoing keeping the
 * two animations from overlapping.
 */
package com.valsaro.mizhe.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.TuanAdapter;
import com.valsaro.mizhe.model.CartTogetherOrderList;
import com.valsaro.mizhe.model.net.request.CartTogetherOrderReq;

public class TogetherOrderActivity extends BaseSwipeBackActivity implements View.OnClickListener, AutoLoadMoreListView.OnExtraTouchListener
{
	public static final String ACTIVITY_ID = "activity_id";

	/**
	 * Listener for page-1 loads; the next field handles load-more responses.
	 */
	private RequestListener<CartTogetherOrderList> mCartTogetherOrderReqListener = new TogetherOrderRefreshCallback(this);

	private RequestListener<CartTogetherOrderList> mCartTogetherOrderMoreReqListener = new TogetherOrderLoadMoreCallback(this);

	private CartTogetherOrderReq mCartTogetherOrderReq;
	PullToRefreshListView mPullToRefreshListView;
	AutoLoadMoreListView.LoadMoreListView mListView;
	TuanAdapter mAdapter;
	EmptyView mEmptyView;
	/**
	 * onMore asks for the page after this one.
	 */
	int mCurPage;
	/**
	 * Read by the load-more helper; starts true and is updated through canLoadMore.
	 */
	boolean mCanLoadMore = true;
	/**
	 * Current sort key sent with every request; onClick switches it among "hot", "price_asc" and
	 * "price_desc".
	 */
	public String mCurSort = "hot";
	private int mActivityId;

	private static final int PAGE_SIZE = 20;
	private BackToTopButton mBackButton;

	TextView mTvPromotionTip;//活动提示

	private View mLlTopContainer;
	private View mLlSortContainer;
	private TextView mTvSortHot;
	private TextView mTvSortPrice;
	private View mLlSortPrice;
	private ImageView mIvSortPriceArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_together_order);
		initExtraData();
		initView();
		// No loading dialog on the first load, because the empty view already shows its loading
		// state.
		onRefresh(false);
	}
	private void initExtraData()
	{
		mActivityId = getIntent().getIntExtra(ACTIVITY_ID, 0);
	}

	private void initView(){
		initTopPanel();
		initPageView();
		mTvPromotionTip = (TextView) findViewById(R.id.tv_promotion_tip);
	}
	private void initTopPanel(){
		mLlTopContainer = findViewById(R.id.ll_top_container);
		mLlSortContainer = findViewById(R.id.ll_sort_container);
		this.mTvSortHot = (TextView) findViewById(R.id.tv_sort_hot);
		this.mTvSortPrice = (TextView) findViewById(R.id.tv_sort_price);
		this.mLlSortPrice = findViewById(R.id.ll_sort_price);
		this.mIvSortPriceArrow = (ImageView) findViewById(R.id.iv_sort_price_arrow);

		mTvSortHot.setOnClickListener(this);
		mLlSortPrice.setOnClickListener(this);
	}
	private void initPageView(){
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.plv_main);
		mListView = (AutoLoadMoreListView.LoadMoreListView) mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				TogetherOrderActivity.this.onRefresh(false);
			}
		});
		mListView
		.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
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
		// The empty view is attached to the list, so it shows while the adapter has no rows.
		mEmptyView.showLoading();
		mAdapter = new TuanAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnExtraTouchListener(this);
		initBackTopBtn();
	}
	private void initBackTopBtn()
	{
		mBackButton = (BackToTopButton) findViewById(R.id.back_top);
		mBackButton.attach(mPullToRefreshListView, 10);
	}
	/**
	 * showLoading is true only for sort changes, and false for the initial load and pull-down.
	 */
	final void onRefresh(boolean showLoading) {
		// Any pending request, whether a refresh or a load-more, is finished before being
		// replaced.
		if (mCartTogetherOrderReq != null) {
			mCartTogetherOrderReq.finish();
		}
		mCartTogetherOrderReq = new CartTogetherOrderReq()
		.setActivityId(mActivityId)
		.setPage(1).setPageSize(PAGE_SIZE).setSort(mCurSort);
		mCartTogetherOrderReq.setRequestListener(mCartTogetherOrderReqListener);
		addRequestToQueue(mCartTogetherOrderReq);
		if(showLoading){
			showLoadingDialog();
		}
	}

	final void onMore() {
		if (mCartTogetherOrderReq != null) {
			mCartTogetherOrderReq.finish();
		}
		// Example: with mCurPage at 2, this requests page 3 using the current sort and the same
		// page size.
		mCartTogetherOrderReq = new CartTogetherOrderReq()
		.setActivityId(mActivityId)
		.setPage(mCurPage + 1).setPageSize(PAGE_SIZE).setSort(mCurSort);
		mCartTogetherOrderReq.setRequestListener(mCartTogetherOrderMoreReqListener);
		addRequestToQueue(mCartTogetherOrderReq);
	}

	final void canLoadMore(int total ,int current){
		if (total < current) {
			mCanLoadMore = true;
		} else {
			mCanLoadMore = false;
		}
	}

	/**
	 * isShow records whether the top bar is in place, and isDoing blocks a new animation until the
	 * running one ends.
	 */
	private boolean isShow = true;

	@Override
	public void onShowTopBar()
	{
		showTopBar();
	}

	@Override
	public void onHideTopBar()
	{
		hideTopBar();
	}

	public void showTopBar()
	{
		// Acts only when the bar is hidden and no animation is running, so a show request during a
		// hide is ignored.
		if (!isShow && !isDoing)
		{
			isShow = true;

			isDoing = true;
			AnimatorSet showTopBar = new AnimatorSet();
			// Both views move by the sort bar's height; for a height of 120 px they slide from
			// -120 back to 0.
			showTopBar.playTogether(ObjectAnimator.ofFloat(mLlTopContainer, "translationY", -mLlSortContainer.getHeight(), 0),
					ObjectAnimator.ofFloat(mPullToRefreshListView, "translationY", -mLlSortContainer.getHeight(), 0));
			showTopBar.setDuration(300).start();
			showTopBar.addListener(new Animator.AnimatorListener()
			{

				@Override
				public void onAnimationStart(Animator animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{

				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					// Re-enables show and hide once this animation has played out.
					isDoing = false;

				}

				@Override
				public void onAnimationCancel(Animator animation)
				{

				}
			});
		}
	}

	boolean isDoing = false;

	public void hideTopBar()
	{
		if (isShow && !isDoing)
		{
			isShow = false;

			isDoing = true;

			AnimatorSet hideTopBar = new AnimatorSet();
			// Moves both views up by the sort bar's height over 500 ms, compared with 300 ms for
			// the show animation.
			hideTopBar.playTogether(ObjectAnimator.ofFloat(mLlTopContainer, "translationY", 0, -mLlSortContainer.getHeight()),
					ObjectAnimator.ofFloat(mPullToRefreshListView, "translationY", 0, -mLlSortContainer.getHeight()));
			hideTopBar.setDuration(500).start();
			hideTopBar.addListener(new Animator.AnimatorListener()
			{

				@Override
				public void onAnimationStart(Animator animation)
				{

				}

				@Override
				public void onAnimationRepeat(Animator animation)
				{

				}

				@Override
				public void onAnimationEnd(Animator animation)
				{

					isDoing = false;

				}

				@Override
				public void onAnimationCancel(Animator animation)
				{

				}
			});
		}
	}

	@Override
	public void onClick(View v)
	{
		boolean doRefresh = true;
		switch(v.getId())
		{
			case R.id.ll_sort_price:
			{
				// The price button toggles the sort: from "hot" or "price_desc" it goes to
				// ascending, and from ascending to descending. Two taps starting from "hot"
				// therefore give asc, then desc.
				if(TextUtils.equals(mCurSort, "hot") || TextUtils.equals(mCurSort, "price_desc"))
				{
					mCurSort = "price_asc";
					mTvSortHot.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
					mTvSortPrice.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
					mIvSortPriceArrow.setImageResource(R.mipmap.ic_price_up);
				}
				else
				{
					mCurSort = "price_desc";
					mTvSortHot.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
					mTvSortPrice.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
					mIvSortPriceArrow.setImageResource(R.mipmap.ic_price_down);
				}
				break;
			}
			case R.id.tv_sort_hot:
			{
				// Tapping "hot" when it is already the sort does nothing and triggers no reload.
				if(TextUtils.equals(mCurSort, "hot"))
				{
					doRefresh = false;
					break;
				}

				mCurSort = "hot";
				mTvSortHot.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.mizhe_main_color));
				mTvSortPrice.setTextColor(MizheApplication.getApp().getResources().getColor(R.color.text_main_33));
				mIvSortPriceArrow.setImageResource(R.mipmap.ic_price_default);
				break;
			}
			default:
			{
				doRefresh = false;
				break;
			}
		}

		// Any actual sort change reloads page 1 and shows the loading dialog.
		if(doRefresh)
		{
			onRefresh(true);
		}
	}
}
