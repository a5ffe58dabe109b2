/*
 * Shows a product's ratings inside the product detail activity. onCreateView reads the item id and
 * detail from the host activity, builds a list whose header holds the score, a rating bar, tag
 * labels and an expand arrow, then calls onRefresh to fetch page 1. The first-page listener
 * replaces the adapter data, sets up the labels once and updates the header score. The load-more
 * listener appends later pages. Both paths share mGetRatingRequest, mCurrentPage, mCanLoadMore and
 * curTagId, and a label click resets the filter and refreshes from page 1.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.ProductDetailActivity;
import com.valsaro.mizhe.activity.ProductDetailActivity.OnBackToTopListener;
import com.valsaro.mizhe.adapter.RatingAdapter;
import com.valsaro.mizhe.model.ItemDetail;
import com.valsaro.mizhe.model.RatingList;
import com.valsaro.mizhe.model.RatingTag;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetRatingRequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.LoadMoreListView.OnloadMoreHelper;
import com.valsaro.mizhe.views.NestedListView;
import com.valsaro.mizhe.views.RatingLabelLayout;

import java.util.ArrayList;

public class ProductRatingFragment extends BaseMizheFragment implements OnBackToTopListener,
        RatingLabelLayout.OnRatingLabelClickListener {
    ProductDetailActivity mActivity;
    @InjectView
    NestedListView mListView;
    @InjectView
    EmptyView mEmptyView;
    @InjectView
    TextView mEmptyText;
    RatingAdapter mAdapter;
    @InjectView
    RatingBar mHeaderRatingBar;
    @InjectView
    TextView mHeaderScore;
    @InjectView
    RatingLabelLayout mLabelLayout;
    @InjectView
    ImageView ivArrow;

    ItemDetail mItemDetail;
    private int mIId;
    /**
     * Last page loaded. A refresh success sets it to 1 and each load-more success adds one, so
     * onMore always asks for mCurrentPage + 1.
     */
    int mCurrentPage;
    /**
     * Read by the list's load-more helper. It stays true only while the server's total count
     * exceeds the rows held by the adapter.
     */
    boolean mCanLoadMore;
    private static final int LINE_COUNT = 2;// 标签展示为2行
    boolean isLabelLayoutInit = false;// 标签layout只需要初始化一次

    /**
     * Holds whichever request was sent last, refresh or load-more, so onRefresh can cancel it and
     * onMore can wait for it to finish.
     */
    private GetRatingRequest mGetRatingRequest;
    private ApiRequestListener<RatingList> mGetRatingRequestListener = new SimpleListener<RatingList>() {
        @Override
        public void onSuccess(RatingList curRatingList) {
            // Set before the empty check, so even an empty result makes a later load-more ask for
            // page 2.
            mCurrentPage = 1;
            if (curRatingList.mItems == null || curRatingList.mItems.isEmpty()) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                // Hides the loading or failed view and shows the text instead, because the list
                // would otherwise keep showing the empty view.
                mEmptyView.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.VISIBLE);
                mCanLoadMore = false;
            }
            else {
                mEmptyText.setVisibility(View.GONE);
                mAdapter.getData().clear();
                mAdapter.getData().addAll(curRatingList.mItems);
                mAdapter.notifyDataSetChanged();

                if (!isLabelLayoutInit && curRatingList.mTags != null && curRatingList.mTags.size() != 0) {
                    mLabelLayout.setItems(curRatingList.mTags);
                    mLabelLayout.setMaxLine(LINE_COUNT);
                    mLabelLayout.initView(ivArrow);
                    isLabelLayoutInit = true;
                }

                // Example: with a count of 25 and 10 rows loaded this is true; after pages 2 and 3
                // bring the adapter to 25 it becomes false.
                if (curRatingList.mCount > mAdapter.getData().size()) {
                    mCanLoadMore = true;
                }
                else {
                    mCanLoadMore = false;
                }

                // Writes the server's count back into the ItemDetail object obtained from the
                // activity.
                if (curRatingList.mCount != mItemDetail.mRateCount) {
                    mItemDetail.mRateCount = curRatingList.mCount;
                }
                // Shows one decimal, so a score of 4.66 displays as 4.7. The separator follows the
                // default locale.
                mHeaderScore.setText(String.format("%.1f", curRatingList.mScore));
                mHeaderRatingBar.setRating(curRatingList.mScore);
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            // Retry path: a click re-requests page 1 with the current tag filter and puts the view
            // back into its fetching state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<RatingList> mGetMoreRatingRequestListener = new SimpleListener<RatingList>() {

        @Override
        public void onSuccess(RatingList curRatingList) {
            // Incremented even when the page comes back empty; mCanLoadMore then turns false, so
            // no further page is requested.
            mCurrentPage++;
            if (curRatingList.mItems != null && !curRatingList.mItems.isEmpty()) {
                mAdapter.getData().addAll(curRatingList.mItems);
                mAdapter.notifyDataSetChanged();
                if (curRatingList.mCount > mAdapter.getData().size()) {
                    mCanLoadMore = true;
                }
                else {
                    mCanLoadMore = false;
                }
            } else {
                // 请求成功，但是数据为空
                mCanLoadMore = false;
            }
            // Ends the list's loading state on every successful reply, empty or not.
            mListView.onLoadComplete();
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
            }
            mListView.onLoadError();
        }
    };

    @Override
    public void onBackToTop() {
        // The jump happens only when there are ratings; the header alone is not scrolled to.
        if (mAdapter.getCount() > 0) {
            mListView.setSelection(0);
        }
    }

    @Override
    public void onRatingLaeblClick(int which) {
        // Label 0 is "all", so the tag labels are offset by one: which = 3 reads
        // getItems().get(2).
        if (which == 0) // 显示全部
            curTagId = -1;
        else
            curTagId = ((RatingTag) mLabelLayout.getItems().get(which - 1)).id;

        onRefresh();
    }

    /**
     * -1 means no tag filter; onRefresh and onMore add the tag parameters only for other values.
     */
    private int curTagId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (ProductDetailActivity) getActivity();
        // Registered here and removed in onDestroy, so the activity stops calling onBackToTop once
        // the fragment is destroyed.
        mActivity.mBackToTopListeners.add(this);
    }

    @Override
    public void onDestroy() {
        mActivity.mBackToTopListeners.remove(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_rating, container, false);
        initData();
        initView(view);
        // Runs after initView because the refresh and its listeners use mListView, mAdapter and
        // the header views.
        onRefresh();
        return view;
    }

    private void initData() {
        mIId = mActivity.getmIId();
        mItemDetail = mActivity.getmItemDetail();
    }

    private void initView(View view) {
        // 设置为空时的提示文本
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        // The "tuan" event type selects its own empty-list message.
        if (TextUtils.equals(mItemDetail.mEventType, "tuan")) {
            mEmptyText.setText(R.string.empty_tuan_rating);
        }
        else {
            mEmptyText.setText(R.string.empty_rating);
        }
        mEmptyText.setVisibility(View.GONE);
        ListView realListView = (ListView) view.findViewById(R.id.cp_goods_comm_listview);
        mEmptyView = (EmptyView) view.findViewById(R.id.ev_loading);
        mEmptyView.resetAsFetching();
        // The list shows mEmptyView while the adapter has no rows, which starts out as the
        // fetching indicator.
        realListView.setEmptyView(mEmptyView);

        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.include_rating_header, null);
        mHeaderRatingBar = (RatingBar) headerView.findViewById(R.id.rb_rating_score);
        mHeaderScore = (TextView) headerView.findViewById(R.id.tv_rating_score);
        mLabelLayout = (RatingLabelLayout) headerView.findViewById(R.id.label_layout);
        mLabelLayout.setListener(this);
        mLabelLayout.initView();
        ivArrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        ivArrow.setVisibility(View.GONE);
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getIsMore is true the labels expand to all lines with a down arrow;
                // otherwise they collapse to LINE_COUNT lines with an up arrow.
                if (mLabelLayout.getIsMore()) {
                    mLabelLayout.reFreshView(Integer.MAX_VALUE);
                    ivArrow.setImageResource(R.drawable.down_arrow);
                }
                else {
                    mLabelLayout.reFreshView(LINE_COUNT);
                    ivArrow.setImageResource(R.drawable.upper_arrow);
                }

            }
        });

        // Added before setAdapter, because older Android versions reject addHeaderView once an
        // adapter is set.
        realListView.addHeaderView(headerView);
        mAdapter = new RatingAdapter(getActivity(), new ArrayList<>());
        realListView.setAdapter(mAdapter);
        // The cast requires the layout's list view to be a NestedListView.
        mListView = (NestedListView) realListView;
        mListView.setParentScrollProvider(mActivity.mParentScrollProvider);
        mListView.setOnLoadMoreHelper(new OnloadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Acts only when the first visible position changes. Moving to a higher position
                // hides the activity's back-to-top button and moving to a lower one shows it.
                if (lastFirstVisibleItem != firstVisibleItem) {
                    if (lastFirstVisibleItem < firstVisibleItem) {
                        // 向下滚动
                        mActivity.hideBackToTop();
                    }
                    else {
                        // 向上滚动
                        mActivity.showBackToTop();
                    }
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });
    }

    final void onRefresh() {
        // Cancels an unfinished request, which may be a load-more, so its listener cannot append
        // an old page after the new results. onLoadComplete clears any loading state it left.
        if (mGetRatingRequest != null && !mGetRatingRequest.isFinished) {
            mGetRatingRequest.finish();
            mGetRatingRequest = null;
            mListView.onLoadComplete();
        }

        // Always page 1 with a page size of 10, the same size onMore uses, so the page numbers
        // stay consistent.
        mGetRatingRequest = new GetRatingRequest().setIId(mIId).setPage(1).setPageSize(10);
        if (curTagId != -1)
            mGetRatingRequest.setTagId(curTagId).setIsTag(true);
        mGetRatingRequest.setRequestListener(mGetRatingRequestListener);
        addRequestToQueue(mGetRatingRequest);
    }

    final void onMore() {
        // Does nothing while any request, refresh included, is still running, so one page is never
        // requested twice.
        if (mGetRatingRequest == null || mGetRatingRequest.isFinished) {
            mGetRatingRequest = new GetRatingRequest().setIId(mIId).setPage(mCurrentPage + 1).setPageSize(10);
            if (curTagId != -1)
                mGetRatingRequest.setIsTag(true).setTagId(curTagId);
            mGetRatingRequest.setRequestListener(mGetMoreRatingRequestListener);
            addRequestToQueue(mGetRatingRequest);
        }
    }

}
