/*
 * Shows one paged list of mart shows inside a tab, fetched from an API URL taken from saved state
 * or fragment arguments, or built from the category. onRefresh requests page 1, and
 * mOnRefreshListener replaces the adapter rows through inflateHomePage. The list's load-more
 * callback runs onMore, and mOnMoreListener appends the next page. Both paths share
 * mMartShowRequest, mCurPage and mCanLoadMore: a refresh finishes any pending request and turns
 * load-more off until the first page shows more rows remain, while onMore does nothing as long as
 * a request is still running.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.OnLoadMoreHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.adapter.PosterListAdapter;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.PagedRestRequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.LoadingHelper;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.valsaro.mizhe.views.BackToTopButton;
import com.valsaro.mizhe.views.EmptyView;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;

public class MartShowDisplayFragment extends BaseMizheFragment {
    private String mApiUrl;
    private PagedRestRequest mMartShowRequest;
    private LoadingHelper mLoadingUtils;

    @InjectView
    EmptyView mEmptyView;
    @InjectView
    AutoLoadMoreListView mPullRefreshListView;
    @InjectView
    protected LoadMoreListView mListView;
    @InjectView
    protected BackToTopButton mBackButton;
    @InjectView
    private LinearLayout mHeaderAdsContainer;
    @InjectView
    private View mHeadView;
    PosterListAdapter mAdapter;
    private AdsRouter mHandlers;
    private String mTitle;
    private String mCat;

    /**
     * Last page merged into the adapter. inflateHomePage resets it to 1 and each successful
     * load-more raises it, so a failed page is requested again under the same number.
     */
    int mCurPage = 1;
    private int PAGE_SIZE = 10;
    protected int mTotalNum;
    protected boolean mSwitchFinish;

    /**
     * Answered by the list's canLoadMore check. It is set true only when the adapter holds fewer
     * rows than the server's total count.
     */
    boolean mCanLoadMore = true;
    private ApiRequestListener<MartShowList> mOnRefreshListener = new ApiRequestListener<MartShowList>() {

        @Override
        public void onComplete() {
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartShowList martShows) {
            // The total is stored before inflateHomePage runs, because that method tests it for
            // the empty case.
            mTotalNum = martShows.mCount;
            inflateHomePage(martShows);
        }

        @Override
        public void onError(Exception e) {
            // onRefresh cleared the flag, and a failed refresh leaves load-more off until a retry.
            mCanLoadMore = false;
            ((BaseActivity) getActivity()).handleException0(e);

            // The retry button restarts the first-page fetch and puts the empty view back into its
            // loading state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }
    };

    private ApiRequestListener<MartShowList> mOnMoreListener = new SimpleListener<MartShowList>() {
        @Override
        public void onSuccess(MartShowList martShows) {
            // The counter moves only after a success. With a count of 25 and pages of 10, page 2
            // brings the adapter to 20 < 25, so load-more stays on; page 3 reaches 25, which turns
            // it off.
            mCurPage++;
            mAdapter.append(martShows.mMartShows);
            mAdapter.notifyDataSetChanged();

            if (mAdapter.getData().size() < martShows.mCount) {
                mCanLoadMore = true;
            } else {
                mCanLoadMore = false;
            }
            mTotalNum = martShows.mCount;
            mListView.onLoadMoreCompleted();
        }

        @Override
        public void onError(Exception e) {
            // The page counter is left alone here, so the next load-more asks for the same page
            // again.
            mListView.onLoadMoreFailed();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandlers = AdsRouter.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment is recreated, restored state takes priority over the arguments.
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
            mCat = savedInstanceState.getString("cat");
            mTitle = savedInstanceState.getString("title");
        } else {
            mApiUrl = getArguments().getString("api_url");
            mCat = getArguments().getString("cat");
            mTitle = getArguments().getString("title");
        }
        // Must run after the three fields are read, since it only fills the URL when none was
        // supplied.
        initApiUrl();

        mLoadingUtils = new LoadingHelper(getActivity());

        mFragmentView = inflater.inflate(R.layout.fragment_martshow_home, container, false);

        // 瀑布流
        mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.waterFallListView);
        mListView = (LoadMoreListView) mPullRefreshListView.getRefreshableView();
        // The list asks canLoadMore before calling onLoadMore, so mCanLoadMore gates every onMore
        // call made from scrolling.
        mListView.setOnLoadMoreHelper(new OnLoadMoreHelper() {
            @Override
            public boolean canLoadMore() {
                return mCanLoadMore;
            }

            @Override
            public void onLoadMore() {
                onMore();
            }
        });
        mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                MartShowDisplayFragment.this.onRefresh();
            }

        });
        mEmptyView = (EmptyView) findViewById(R.id.topic_empty_view);
        mListView.setEmptyView(mEmptyView);
        initFloatPanel();

        mHeaderAdsContainer = new LinearLayout(getActivity());
        mHeaderAdsContainer.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.white_bg));
        mHeaderAdsContainer.setOrientation(LinearLayout.VERTICAL);
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHeaderAdsContainer);

        mAdapter = new PosterListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // The first page is requested as soon as the view exists. The empty view shows loading
        // until rows arrive or the listener switches it to an empty notice or a retry button.
        onRefresh();
        mEmptyView.resetAsFetching();

        addHeadAds();

        // Registered for each view and unregistered in onDestroyView, so events stop once the view
        // is torn down.
        EventBus.getDefault().register(this);
        return mFragmentView;
    }

    protected void initFloatPanel() {
        mBackButton = (BackToTopButton) findViewById(R.id.btnBackToTop);
        mBackButton.setBackToTop(mPullRefreshListView, 10);
    }

    private void initApiUrl() {
        // A URL is built only when none came in. The category "muying" gets a fixed template; any
        // other value goes into the search template through MessageFormat, which replaces only {0}
        // and leaves the %d markers unchanged.
        if (TextUtils.isEmpty(mApiUrl)) {
            if (TextUtils.equals(mCat, "muying")) {
                // 母婴馆
                mApiUrl = "http://api.shop.example/martshow/%d-%d---0.html?package=app";
            } else {
                mApiUrl = MessageFormat.format("http://api.shop.example/martshow/app/search/%d-%d-{0}--.html", mCat);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("api_url", mApiUrl);
    }

    final void inflateHomePage(MartShowList data) {
        // A zero total or zero page size shows the empty notice, whose button switches the parent
        // holder to its first tab. Returning early keeps the old rows and leaves load-more off, as
        // onRefresh set it.
        if (mTotalNum == 0 || data.mPageSize == 0) {
            String emptyDesc = TextUtils.isEmpty(data.mEmptyDesc) ? "卖断货了" : data.mEmptyDesc;
            mEmptyView.resetAsEmpty(emptyDesc, R.drawable.ic_error_no_goods, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MartShowHolderFragment) getParentFragment()).goBrandHome();
                }
            });
            return;
        }

        // A successful refresh restarts paging at 1 and replaces the rows rather than appending to
        // them.
        mCurPage = 1;
        mAdapter.clear();
        mAdapter.append(data.mMartShows);
        mAdapter.buildShowViewHeight(data.mImgWidth, data.mImgHeight);
        mAdapter.notifyDataSetChanged();

        // For example, 10 rows against a count of 10 turns load-more off, while against a count of
        // 25 it stays on.
        if (mAdapter.getData().size() < data.mCount) {
            mCanLoadMore = true;
        } else {
            mCanLoadMore = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set on every visibility change, whether the page becomes visible or hidden.
        mSwitchFinish = true;
    }

    private void addHeadAds() {
    }


    /**
     * EventBus matches this handler by its method name and delivers AdsChangedEvent to it on the
     * main thread.
     */
    public void onEventMainThread(AdsChangedEvent e) {
    }

    final void onRefresh() {
        // A pending request, whether a refresh or a load-more, is finished before the new one
        // takes its place in mMartShowRequest.
        if (mMartShowRequest != null && !mMartShowRequest.isFinished) {
            mMartShowRequest.finish();
        }
        // Load-more stays off until a first page arrives and shows that more rows remain.
        mCanLoadMore = false;
        mMartShowRequest = new PagedRestRequest(mApiUrl);
        mMartShowRequest.setPage(1);
        mMartShowRequest.setPageSize(PAGE_SIZE);
        mMartShowRequest.setRequestListener(mOnRefreshListener);
        addRequestToQueue(mMartShowRequest);
    }

    final void onMore() {
        // Runs only when no request is pending. Repeated load-more triggers and a running refresh
        // therefore both block a new page request.
        if (mMartShowRequest == null || mMartShowRequest.isFinished) {
            mMartShowRequest = new PagedRestRequest(mApiUrl);
            // Asks for the page after the last merged one, for example page 2 right after a
            // refresh.
            mMartShowRequest.setPage(mCurPage + 1);
            mMartShowRequest.setPageSize(PAGE_SIZE);
            mMartShowRequest.setRequestListener(mOnMoreListener);
            addRequestToQueue(mMartShowRequest);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Dismisses the loading helper created in onCreateView.
        mLoadingUtils.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
