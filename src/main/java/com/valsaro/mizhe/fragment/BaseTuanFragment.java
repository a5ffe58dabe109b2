/*
 * Shows a paged list of limit-brand tuan items with pull-to-refresh, auto load-more, an empty
 * view, a back-to-top button and an optional countdown header. onCreateView inflates the layout,
 * wires the list callbacks, builds the adapter and starts the first refresh. Refresh and load-more
 * share one request field, and generateRequset refuses a new request while the last is unfinished,
 * so one list request runs at a time; results go to listener objects built with this fragment.
 * refreshTime stores begin and end times and starts a one-second timer that moves mTimePhase from
 * 0 to 1 to 2.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.minebex.views.BackToTopButton;
import com.valsaro.minebex.views.EmptyView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.LimitBrandTuanAdapter;
import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.data.CommonDataHolder;
import com.valsaro.mizhe.model.LimitBrandTuanList;
import com.valsaro.mizhe.model.net.request.GetLimitBrandTuanListRequest;
import com.valsaro.mizhe.utils.CountDownTimer2;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.views.CountdownTimerView;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 限时限量页面fragment
 *
 */
public class BaseTuanFragment extends BaseFragment {

    @FieldAnnotation
    protected AutoLoadMoreListView mListView;
    @FieldAnnotation
    protected AutoLoadMoreListView.LoadMoreListView mInternalListView;
    protected LimitBrandTuanAdapter mAdapter;

    @FieldAnnotation
    protected EmptyView mEmptyView;
    @FieldAnnotation
    protected BackToTopButton mBackButton;

    protected int mCurrentPage;

    protected int mVisibleItemCount, mTotalItemCount, mFirstVisibleItem;

    /**
     * Returned by the load-more helper's canLoadMore, so auto-loading stops while it is false.
     */
    protected boolean mCanLoadMore;
    protected GetLimitBrandTuanListRequest mGetTuanListRequest;

    protected LimitBrandTuanList mLimitBrandTuanList;

    /**
     * Zero until refreshTime copies them from a result that has mSuctionNotice.
     */
    protected long mBeginTime = 0, mEndTime = 0;

    @FieldAnnotation
    protected TextView mTimeDescTextView;
    @FieldAnnotation
    protected TextView mTimeDescNew;
    @FieldAnnotation
    protected RelativeLayout mTimeHeader;
    @FieldAnnotation
    protected CountdownTimerView mTimerView;
    protected RefreshLeftTimeTask mRefreshLeftTimeTask;
    /**
     * -1 means never refreshed; notifyAdapterUpdate then pulls to refresh.
     */
    protected long mLastRefreshTime = -1;
    /**
     * 0 before the begin time, 1 between begin and end, 2 after end.
     */
    protected int mTimePhase;

    protected String mSort;
    protected int mFilterSellout;

    @FieldAnnotation
    protected View mHeaderLayout;

    public BaseTuanFragment() {
    }

    /**
     * Built with this fragment at construction, so refresh and load-more results reach it through
     * separate listeners.
     */
    protected RequestListener<LimitBrandTuanList> mGetTuanListRequestListener = new BaseTuanRefreshListener(this);
    protected RequestListener<LimitBrandTuanList> mGetMoreTuanListRequestListener = new BaseTuanLoadMoreListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in BaseFragment.onDestroyView.
        EventBus.getDefault().register(this);

        mSort = "";
        mFilterSellout = 0;
        // The first refresh asks for page 1 and onMore asks for mCurrentPage + 1.
        mCurrentPage = 1;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_limit_today, container, false);

        mListView = (AutoLoadMoreListView) mFragmentView.findViewById(R.id.listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                BaseTuanFragment.this.onRefresh();
            }
        });

        mInternalListView = (AutoLoadMoreListView.LoadMoreListView) mListView.getRefreshableView();

        mInternalListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {

            @Override
            public void onLoadMore() {
                BaseTuanFragment.this.onMore();
            }

            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

        });

        mEmptyView = (EmptyView) mFragmentView.findViewById(R.id.ev_empty);
        mListView.setEmptyView(mEmptyView);
        // The list shows the loading state until a result arrives.
        mEmptyView.showLoading();

        // Headers are added before setAdapter so subclasses can insert header views ahead of the
        // adapter.
        setOtherHeader();
        mAdapter = generateAdapter();
        mListView.setAdapter(mAdapter);
        initFloatPanel();

        // The first request starts while the view is still being built.
        this.onRefresh();

        return mFragmentView;
    }

    protected void setOtherHeader() {
    }

    /**
     * Subclasses call this from setOtherHeader; refreshTime and resetLeftTime use these views, so
     * they need it to run first.
     */
    protected void addRefreshTimeHeader() {
        mHeaderLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_header_limit_listview, mInternalListView,
                false);
        mTimeHeader = (RelativeLayout) mHeaderLayout
                .findViewById(R.id.rl_expose_time);
        mTimerView = (CountdownTimerView) mHeaderLayout
                .findViewById(R.id.ctv_expose_left_time);
        mTimeDescTextView = (TextView) mHeaderLayout
                .findViewById(R.id.tv_time_desc);
        mTimeDescNew = (TextView) mHeaderLayout.findViewById(R.id.tv_new_time);
        mInternalListView.addHeaderView(mHeaderLayout);
    }

    protected void initFloatPanel() {
        // Works because mFragmentView is assigned before initFloatPanel runs in onCreateView.
        mBackButton = (BackToTopButton) findViewById(R.id.back_top);
        mBackButton.attach(mListView, 10);
    }

    protected LimitBrandTuanAdapter generateAdapter() {
        // Starts empty and also sets mAdapter, so subclasses that override this must keep mAdapter
        // filled.
        mAdapter = new LimitBrandTuanAdapter(getActivity(), new ArrayList<>());
        return mAdapter;
    }

    public boolean hasData() {
        return (mAdapter != null && mAdapter.getItems().size() > 0);
    }

    protected GetLimitBrandTuanListRequest generateRequset() {
        // Null while the last request is unfinished; the caller then ends the refresh or load-more
        // state instead.
        if (mGetTuanListRequest != null && !mGetTuanListRequest.isFinished)
            return null;
        mGetTuanListRequest = new GetLimitBrandTuanListRequest();
        // Page size is 20 and the page is set by the caller; getArguments must be non-null here
        // for tuan_id.
        mGetTuanListRequest.setSort(mSort).setPageSize(20).setBegin(0).setEnd(0)
                .setTuanId(getArguments().getString("tuan_id")).setFilterSellout(mFilterSellout);

        return mGetTuanListRequest;
    }

    protected void onRefresh() {
        if (generateRequset() != null) {
            mGetTuanListRequest.setPage(1).setRequestListener(mGetTuanListRequestListener);
            addRequestToQueue(mGetTuanListRequest);
            // A refresh reloads page 1, so the list scrolls back to the top.
            mInternalListView.setSelection(0);
        } else {
            // A request is still running, so the pull-to-refresh state is ended.
            mListView.onRefreshComplete();
        }
    }

    protected void onMore() {
        if (generateRequset() != null) {
            // With mCurrentPage at 2 this requests page 3.
            mGetTuanListRequest.setPage(mCurrentPage + 1)
                    .setRequestListener(mGetMoreTuanListRequestListener);
            addRequestToQueue(mGetTuanListRequest);
        } else {
            // Ends the load-more footer when another request is still running.
            mInternalListView.onLoadMoreCompleted();
        }
    }

    public void notifyAdapterUpdate() {
        if (mAdapter != null) {
            // Refreshes if never refreshed or if more than 1800000 ms have passed: an
            // elapsedRealtime gap of 1900000 ms triggers setRefreshing, one of 600000 ms does not.
            if (mLastRefreshTime == -1
                    || SystemClock.elapsedRealtime() - mLastRefreshTime > 1800000L) {
                mListView.setRefreshing();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The timer and countdown are stopped before super nulls mTimerView and the other
        // annotated views.
        stopTimer();
        if (mTimerView != null) {
            mTimerView.stop();
        }
        super.onDestroyView();
    }

    protected void refreshTime(final LimitBrandTuanList obj) {
        // Needs the header from addRefreshTimeHeader; without mSuctionNotice the earlier begin and
        // end times are kept.
        mHeaderLayout.setVisibility(View.VISIBLE);
        if (obj.mSuctionNotice != null) {
            mBeginTime = obj.mSuctionNotice.mTuanBegin;
            mEndTime = obj.mSuctionNotice.mTuanEnd;
        }
        resetLeftTime(true);
    }

    /**
     * 启动定时器，定时刷新剩余时间
     */
    protected void startTimer() {
        // Cancelling first leaves the field null, so the null check always passes and only one
        // task ticks at a time.
        stopTimer();
        if (null == mRefreshLeftTimeTask) {
            mRefreshLeftTimeTask = new RefreshLeftTimeTask();
            mRefreshLeftTimeTask.start2();
        }
    }

    private void stopTimer() {
        if (null != mRefreshLeftTimeTask) {
            mRefreshLeftTimeTask.cancel();
            mRefreshLeftTimeTask = null;
        }
    }

    /**
     * 刷新时间
     *
     * @param isFirst 是否是进入页面之后的第一次刷新
     */
    protected void resetLeftTime(boolean isFirst) {
        // The first pass picks the phase from the current time, sets the header text and starts
        // the ticking timer.
        if (isFirst) {
            // A negative elapsedSince for the begin time puts phase 0 with a countdown to begin;
            // one for the end time puts phase 1 with a countdown to end; otherwise phase 2 hides
            // the countdown.
            if (TimeUtils.elapsedSince(mBeginTime) < 0) {
                mTimerView.setVisibility(View.VISIBLE);
                mTimeDescTextView.setVisibility(View.VISIBLE);
                mTimerView.start(mBeginTime);
                mTimeDescTextView.setText(R.string.start_shop);
                mTimeDescNew.setText(R.string.tip_limit_not_begin);
                mTimePhase = 0;
            } else if (TimeUtils.elapsedSince(mEndTime) < 0) {
                mTimerView.setVisibility(View.VISIBLE);
                mTimeDescTextView.setVisibility(View.VISIBLE);
                mTimerView.start(mEndTime);
                mTimeDescTextView.setText(R.string.end_of_shop);
                mTimeDescNew.setText(R.string.tip_limit_begin);
                mTimePhase = 1;
            } else {
                mTimerView.setVisibility(View.GONE);
                mTimeDescTextView.setVisibility(View.GONE);
                mTimeDescNew.setText(R.string.tip_limit_begin);
                mTimePhase = 2;
            }
            startTimer();
        } else {
            // Ticks switch state once, on the first tick at or after each time.
            if (mTimePhase == 0 && TimeUtils.elapsedSince(mBeginTime) >= 0) {
                // Going from phase 0 to 1 also redraws the list; mTimeDescNew keeps its phase-0
                // text here.
                mTimePhase = 1;
                mTimerView.setVisibility(View.VISIBLE);
                mTimeDescTextView.setVisibility(View.VISIBLE);
                mTimerView.start(mEndTime);
                mTimeDescTextView.setText(R.string.end_of_shop);
                mAdapter.notifyDataSetChanged();
            } else if (mTimePhase == 1 && TimeUtils.elapsedSince(mEndTime) >= 0) {
                // Going from phase 1 to 2 only hides the countdown; in phase 2 later ticks change
                // nothing.
                mTimePhase = 2;
                mTimerView.setVisibility(View.GONE);
                mTimeDescTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any CommonDataHolder event posted on the bus redraws the list.
     */
    public void onEventMainThread(CommonDataHolder holder) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected final class RefreshLeftTimeTask extends CountDownTimer2 {

        public RefreshLeftTimeTask() {
            // A Long.MAX_VALUE total with a 1000 ms interval makes it tick every second until
            // stopTimer cancels it.
            super(Long.MAX_VALUE, 1000);
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            resetLeftTime(false);
        }

        @Override
        public final void onFinish() {
            // onFinish also runs a tick-style update, the same as onTick.
            resetLeftTime(false);
        }
    }

}
