/*
 * Lists the user's trades in a pull-to-refresh list that loads further pages of ten automatically,
 * showing either every trade or only unpaid ones depending on an argument. Refresh and load-more
 * share one request field, and a new request is sent only when none is still running. Each has its
 * own listener, which appends results to the adapter and recomputes from the server's total count
 * whether more pages exist. For the unpaid list, a refresh also records the count in the global
 * badge and may schedule a local reminder. The adapter reports trade actions through
 * onTradeOrderResult, which updates the list and the empty view.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.adapter.TradeAdapter;
import com.valsaro.mizhe.manager.GlobalState;
import com.valsaro.mizhe.manager.TradeOrderListener;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.model.Trade;
import com.valsaro.mizhe.model.TradeList;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetTradeListRequest;
import com.valsaro.mizhe.utils.AppConfig;
import com.valsaro.mizhe.utils.IntentUtils;
import com.valsaro.mizhe.utils.NotificationScheduler;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ads.AdsClickHandler;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.LoadingDialog;

/**
 * 交易列表页面
 */
public class TradeFragment extends BaseMizheFragment implements TradeOrderListener {

    private LoadingDialog mProgressDialog;
    private GetTradeListRequest mGetTradeListRequest;
    
    AutoLoadMoreListView mPullRefreshListView;
    private LoadMoreListView mListView;
    /**
     * Type sent to the server when only unpaid trades are requested.
     */
    private static final int TYPE_UNPAID = 1;
    private LinearLayout mHeaderLayout;
    TradeAdapter mAdapter;

    EmptyView mEmptyView;

    /**
     * Last page loaded; a refresh resets it to 1, and each successful load-more raises it by one.
     */
    int mCurrentPage = 1;
    /**
     * Read by the list's load-more helper; true while the adapter holds fewer trades than the
     * server's total count.
     */
    boolean mCanLoadMore;
    /**
     * Either WAIT_FOR_PAY or ALL, set from the arguments before the first request is built.
     */
    String mTradeType;
    
    private AdsClickHandler mHandler = AdsClickHandler.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trade, container, false);
        initView(rootView);
        getTradeTypeFromArguments();
        // The trade type must be known before onRefresh() builds the first request, because
        // generateRequset() reads it.
        onRefresh();
        showAd();
        trackPush();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current data each time the fragment resumes.
        mAdapter.notifyDataSetChanged();
    }

    private void initView(View rootView) {
        mPullRefreshListView = (AutoLoadMoreListView) rootView.findViewById(R.id.lv);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        TradeFragment.this.onRefresh();
                    }
                });
        mListView = (LoadMoreListView) mPullRefreshListView.getRefreshableView();
        // The list calls back here to ask whether more can be loaded and to start loading.
        mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                TradeFragment.this.onMore();
            }
        });

        mEmptyView = (EmptyView) rootView.findViewById(R.id.rl_empty);
        mListView.setEmptyView(mEmptyView);
        // The fetching state shows until the first response replaces it.
        mEmptyView.resetAsFetching();

        mHeaderLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.header_trade_list, null);
        mListView.addHeaderView(mHeaderLayout);

        mAdapter = new TradeAdapter(getActivity());
        mAdapter.setTradeOrderListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 得到Fragment类型，待付款或全部
     */
    private void getTradeTypeFromArguments() {
        final Bundle args = getArguments();
        // When the key is absent the default of 5 applies, so only an explicit 0 selects unpaid
        // trades; every other value shows all trades.
        if (args != null && args.getInt("fragment_type", 5) == 0) {
            mActionBar.setTitle(R.string.label_unpaid_trade);
            mTradeType = "WAIT_FOR_PAY";
        } else {
            mActionBar.setTitle(R.string.item_mytrade);
            mTradeType = "ALL";
        }
    }
    
    private void showAd() {
    }
    
    private void trackPush() {
    }

    protected GetTradeListRequest generateRequset() {
        // A fresh request is built each time with a page size of 10; the type filter is set only
        // for the unpaid list.
        mGetTradeListRequest = new GetTradeListRequest();
        mGetTradeListRequest.setPageSize(10);
        if (TextUtils.equals(mTradeType, "WAIT_FOR_PAY")) {
            mGetTradeListRequest.setType(TYPE_UNPAID);
        }
        return mGetTradeListRequest;
    }

    final void onRefresh() {
        // Refresh and load-more share mGetTradeListRequest, so while either is still running a
        // refresh sends nothing and only ends the pull indicator.
        if (mGetTradeListRequest == null || mGetTradeListRequest.isFinished) {
            mGetTradeListRequest = generateRequset();
            mGetTradeListRequest.setPage(1).setRequestListener(mGetTradeListRequestListener);
            addRequestToQueue(mGetTradeListRequest);
        } else {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    final void onMore() {
        // start loading more
        if (mGetTradeListRequest == null || mGetTradeListRequest.isFinished) {
            mGetTradeListRequest = generateRequset();
            mGetTradeListRequest.setPage(mCurrentPage + 1).setRequestListener(
                    mGetMoreTradeListRequestListener);
            addRequestToQueue(mGetTradeListRequest);
        }
    }

    private ApiRequestListener<TradeList> mGetTradeListRequestListener = new ApiRequestListener<TradeList>() {
        @Override
        public void onComplete() {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(TradeList data) {
            // A refresh restarts paging and replaces the list contents.
            mCurrentPage = 1;
            mAdapter.clear();
            // 本地提醒
            if (TextUtils.equals(mTradeType, "WAIT_FOR_PAY")
                    && data.mCount > 0 && data.mTrades != null && !data.mTrades.isEmpty()) {
                // Remaining seconds = configured unpaid-expire seconds minus seconds since the
                // first trade was created. The reminder is scheduled only when more than 1200
                // seconds remain and none is pending, and it fires 600000 ms before that point.
                // With 3600 expire and 600 elapsed, 3000 remain and the delay is 3000 × 1000 −
                // 600000 = 2400000 ms.
                long elapsed = TimeUtils.getElapsedSeconds(data.mTrades.get(0).mCreateTime.longValue());
                long duration = AppConfig.getInstance().getUnpaidExpireSeconds() - elapsed;
                if (duration > 1200L
                        && !NotificationScheduler.isScheduled("content://minebex/unpaid/alert")) {
                    NotificationScheduler.schedule("content://minebex/unpaid/alert",
                            PushNotification.buildUnpayNotification(),
                            duration * 1000L - 600000L);
                }
            }
            // A zero count or an empty trade list shows the empty view, with an image for the
            // current type and a button back to the home screen.
            if (data.mCount == 0 || data.mTrades == null || data.mTrades.isEmpty()) {
                if (TextUtils.equals(mTradeType, "WAIT_FOR_PAY")) {
                    mEmptyView.reset(R.layout.empty_list, R.drawable.bg_unpaid_order_empty,
                            View.NO_ID, R.string.empty_trade_list_btn, mGoHomeClickListener);
                } else {
                    mEmptyView.reset(R.layout.empty_list, R.drawable.bg_order_empty, View.NO_ID,
                            R.string.empty_trade_list_btn, mGoHomeClickListener);
                }
                mCanLoadMore = false;
            } else {
                mAdapter.append(data.mTrades);
            }

            // calculate if could continue loading more
            if (mAdapter.getData().size() < data.mCount) {
                mCanLoadMore = true;
            } else {
                mCanLoadMore = false;
            }
            mAdapter.notifyDataSetChanged();

            if (TextUtils.equals(mTradeType, "WAIT_FOR_PAY")) {
                // The unpaid count is written to the shared badge state after each successful
                // unpaid refresh.
                GlobalState.getInstance().getBadge().mWaitForPay = data.mCount;
            }
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);
            // The empty view offers a retry that refreshes and returns to the fetching state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<TradeList> mGetMoreTradeListRequestListener = new ApiRequestListener<TradeList>() {
        @Override
        public void onComplete() {
        }

        @Override
        public void onSuccess(TradeList data) {
            // The page counter advances on every successful response, including an empty one.
            mCurrentPage++;
            // Non-empty pages are appended; the total-count check below then sets mCanLoadMore
            // either way.
            if (data.mTrades == null || data.mTrades.isEmpty())
                mCanLoadMore = false;
            else
                mAdapter.append(data.mTrades);

            // calculate if could continue loading more
            if (mAdapter.getData().size() < data.mCount) {
                mCanLoadMore = true;
            } else {
                mCanLoadMore = false;
            }

            mAdapter.notifyDataSetChanged();
            mPullRefreshListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            ((BaseActivity) getActivity()).handleException(e);

            // A failed page leaves mCurrentPage unchanged, so the next attempt asks for the same
            // page again.
            mPullRefreshListView.onLoadMoreFailed();
        }
    };

    View.OnClickListener mGoHomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the home activity on tab 1 with a from-left animation, then closes this
            // screen.
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.putExtra("tab", 1);
            IntentUtils.startActivityAnimFromLeft(getActivity(), intent);
            getActivity().finish();
        }
    };

    @Override
    public void onTradeOrderResult(int code, Object extra) {
        switch (code) {
        case 0:
            if (TextUtils.equals(mTradeType, "WAIT_FOR_PAY")) {
                mAdapter.removeTrade((Trade) extra);
            }
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() == 0) {
                if (TextUtils.equals(mTradeType, "WAIT_FOR_PAY")) {
                    mEmptyView.reset(R.layout.empty_list, R.drawable.bg_unpaid_order_empty,
                            View.NO_ID, R.string.empty_trade_list_btn, mGoHomeClickListener);
                } else {
                    mEmptyView.reset(R.layout.empty_list, R.drawable.bg_order_empty, View.NO_ID,
                            R.string.empty_trade_list_btn, mGoHomeClickListener);
                }
            }
            break;

        case 1:
            mAdapter.notifyDataSetChanged();
            break;

        case 2:
            mAdapter.removeTrade((Trade) extra);
            mAdapter.notifyDataSetChanged();
            if (mAdapter.getCount() == 0) {
                if (TextUtils.equals(mTradeType, "WAIT_FOR_PAY")) {
                    mEmptyView.reset(R.layout.empty_list, R.drawable.bg_unpaid_order_empty,
                            View.NO_ID, R.string.empty_trade_list_btn, mGoHomeClickListener);
                } else {
                    mEmptyView.reset(R.layout.empty_list, R.drawable.bg_order_empty, View.NO_ID,
                            R.string.empty_trade_list_btn, mGoHomeClickListener);
                }
            }
            break;
        }

    }

    @Override
    public void onDestroyView() {
        // Releases the adapter together with the fragment's view.
        mAdapter.release();
        super.onDestroyView();
    }
}
