/*
 * Shows a paged list of mart shows fetched from the API URL passed in the fragment arguments, with
 * pull-to-refresh and automatic load-more. A refresh asks for page 1 with cache display on and
 * replaces the adapter contents. A load-more asks for page mCurrentPage + 1 without cache and
 * appends to the adapter. Both flows share the single mGetMartShowListRequest field, and
 * mCanLoadMore tells the list whether another page exists. The empty view moves between fetching,
 * empty and failed states as responses arrive, and EventBus registration spans onCreateView to
 * onDestroyView.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;
import com.handmark.pulltorefresh.library.AutoLoadMoreListView.LoadMoreListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.annotation.InjectView;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.adapter.PosterListAdapter;
import com.valsaro.mizhe.event.AdsChangedEvent;
import com.valsaro.mizhe.model.MartShowList;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.PagedRestRequest;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.views.BackToTopButton;
import com.valsaro.mizhe.views.EmptyView;
import com.valsaro.mizhe.views.SimpleTopBar;

import de.greenrobot.event.EventBus;

public class MartShowHomeFragment extends MiBeiHomeFragment {

    @InjectView
    protected AutoLoadMoreListView mPullRefreshListView;
    @InjectView
    protected LoadMoreListView mListView;
    @InjectView
    protected EmptyView mEmptyView;
    @InjectView
    protected BackToTopButton mBackButton;

    @InjectView
    private LinearLayout mHeaderAdsContainer;

    protected PosterListAdapter mMartShowAdapter;
    protected PagedRestRequest mGetMartShowListRequest;
    /**
     * Holds -1 until a refresh succeeds, then the elapsedRealtime of that success; a refresh error
     * puts it back to -1 when an activity is attached.
     */
    long mLastRefreshTime = -1;

    private String mApiUrl;
    /**
     * The last page merged into the adapter: a successful refresh sets it to 1 and each non-null
     * load-more response adds 1.
     */
    protected int mCurrentPage = 1;
    protected int mPageSize;
    protected boolean mCanLoadMore;

    public MartShowHomeFragment() { mPageSize = 40; mCanLoadMore = true; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeping the URL here lets a recreated view read it from saved state instead of the
        // arguments.
        outState.putString("api_url", mApiUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_show_list, container, false);

        // Without saved state, the arguments must carry "api_url", or the requests are built with
        // a null URL.
        if (savedInstanceState != null) {
            mApiUrl = savedInstanceState.getString("api_url");
        } else {
            mApiUrl = getArguments().getString("api_url");
        }

		initViews();
		// The first fetch starts as soon as the views exist, so the empty view shows its fetching
		// state until a response arrives.
		onRefresh();
        // onCreateView can run again for the same instance, so the check stops a second
        // registration of this subscriber.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

		return mFragmentView;
	}


    private void initViews() {
		mPullRefreshListView = (AutoLoadMoreListView) findViewById(R.id.mPullRefreshListView);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				MartShowHomeFragment.this.onRefresh();
			}
        });
		mListView = (LoadMoreListView) mPullRefreshListView.getRefreshableView();
		// The helper reads mCanLoadMore on each query, so the response listeners decide whether
		// scrolling to the end triggers onMore.
		mListView.setOnLoadMoreHelper(new AutoLoadMoreListView.OnLoadMoreHelper() {
			@Override
			public boolean canLoadMore() {
				return mCanLoadMore;
			}

			@Override
			public void onLoadMore() {
                MartShowHomeFragment.this.onMore();
			}
		});

        mEmptyView = (EmptyView) findViewById(R.id.mEmptyView);
        mListView.setEmptyView(mEmptyView);

        // The list starts empty, so the fetching state is what the user sees until the first
        // response.
        mEmptyView.resetAsFetching();

        mHeaderAdsContainer = new LinearLayout(getActivity());
        mHeaderAdsContainer.setBackgroundColor(MizheApplication.getApp().getResources().getColor(R.color.gray_bg));
        mHeaderAdsContainer.setOrientation(LinearLayout.VERTICAL);
        addHeadAds();
        mMartShowAdapter = new PosterListAdapter(getActivity());
		mMartShowAdapter.setFirstPage();
		mListView.setAdapter(mMartShowAdapter);
	}

    protected void initFloatPanel(int num) {
        mBackButton = (BackToTopButton) findViewById(R.id.mButtonBackTop);
        // Called after each successful refresh with the server's total item count, along with the
        // list view and the fixed value 10.
        mBackButton.setBackToTopShowNum(mPullRefreshListView, 10, num);
    }

    private void addHeadAds(){
    }

    private ApiRequestListener<MartShowList> mMartShowRefreshRequestListener = new ApiRequestListener<MartShowList>() {
        @Override
        public void onComplete() {
            // Ends the pull-to-refresh indicator for this refresh request.
            mPullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(MartShowList result) {

            try {
                if(result != null) {

                    // Only a response with both a non-zero total count and a non-zero page size is
                    // treated as data; otherwise the empty view shows the server's mEmptyDesc, or
                    // a built-in default text when that is empty.
                    if (result.mCount != 0 && result.mPageSize != 0) {

                        mCurrentPage = 1;
                        mMartShowAdapter.clear();
                        mMartShowAdapter.append(result.mMartShows);

                        mMartShowAdapter.buildShowViewHeight(result.mImgWidth, result.mImgHeight);
                        mMartShowAdapter.notifyDataSetChanged();
                        // Example: mCount 95 with 40 rows loaded leaves load-more on; mCount 30
                        // with 30 rows loaded turns it off.
                        if (mMartShowAdapter.getDataCount() < result.mCount) {
                            mCanLoadMore = true;
                        } else {
                            mCanLoadMore = false;
                        }

                        if (mListView != null) {
                            // Scrolls back to the first row, because the old rows were replaced.
                            mListView.setSelection(0);
                        }
                        initFloatPanel(result.mCount);
                        mLastRefreshTime = SystemClock.elapsedRealtime();
                    } else {
                        String empty = TextUtils.isEmpty(result.mEmptyDesc) ? "卖断货了" : result.mEmptyDesc;
                        mEmptyView.resetAsEmpty(empty, -1, null);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).handleException(e);
                mLastRefreshTime = -1;
            }
            // The retry click starts a new refresh and puts the empty view back into its fetching
            // state.
            mEmptyView.resetAsFailed(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	onRefresh();
                    mEmptyView.resetAsFetching();
                }
            });
        }

    };


    public void onRefresh() {//在这个回调中，send请求相关内容
        // An unfinished earlier request in the shared field, refresh or load-more, is finished
        // before the new refresh replaces it.
        if(mGetMartShowListRequest != null && !mGetMartShowListRequest.isFinished){
            mGetMartShowListRequest.finish();
        }
        mGetMartShowListRequest = new PagedRestRequest(mApiUrl);
        mGetMartShowListRequest.setUseCacheForDisplay(true);
        mGetMartShowListRequest.setCacheExpires(259200); // 默认3天过期
        mGetMartShowListRequest.setPage(1);
        mGetMartShowListRequest.setPageSize(mPageSize);
        mGetMartShowListRequest.setRequestListener(mMartShowRefreshRequestListener);
        addRequestToQueue(mGetMartShowListRequest);
    }

    private ApiRequestListener<MartShowList> mMartShowMoreRequestListener = new SimpleListener<MartShowList>() {
        @Override
        public void onSuccess(MartShowList result) {
            if(result != null) {
                // The page counter advances even when the returned list is empty, so the next
                // load-more asks for the following page.
                mCurrentPage++;

                if (result.mMartShows != null && !result.mMartShows.isEmpty()){
                    mMartShowAdapter.append(result.mMartShows);
                    mMartShowAdapter.notifyDataSetChanged();
                }
                // Example: mCount 95 in pages of 40 reaches 95 loaded rows after the third page,
                // and 95 <= 95 turns load-more off.
                if (result.mCount <= mMartShowAdapter.getDataCount()){
                    mCanLoadMore = false;
                }
                mPullRefreshListView.onLoadMoreCompleted();
            }
            else{
                // A null result goes through the same path as a network error, so the list marks
                // the load-more as failed.
                onError(new RuntimeException());
            }
        }

        @Override
        public void onError(Exception e) {
            if (getActivity() != null)
            ((BaseActivity)getActivity()).handleException(e);
            mPullRefreshListView.onLoadMoreFailed();
        }

    };

    public void onMore() {
        // While any request is still running, including a refresh, the load-more ends at once with
        // nothing queued.
        if(mGetMartShowListRequest != null && !mGetMartShowListRequest.isFinished){
            mPullRefreshListView.onLoadMoreCompleted();
            return;
        }
        mGetMartShowListRequest = new PagedRestRequest(mApiUrl);
        mGetMartShowListRequest.setSupportCache(false);
        mGetMartShowListRequest.setPage(mCurrentPage + 1);
        mGetMartShowListRequest.setPageSize(mPageSize);
        mGetMartShowListRequest.setRequestListener(mMartShowMoreRequestListener);
        addRequestToQueue(mGetMartShowListRequest);
    }

    public void notifyAdapterUpdate(boolean byUser) {
        // Only a user-triggered update puts the pull-to-refresh view into its refreshing state.
        if(byUser) {
            mPullRefreshListView.setRefreshing();
        }
    }

    @Override
    public void notifyDoubleClickUpdata() {
    }

    @Override
    public void onSimpleTopBarCreate(SimpleTopBar topBar) {
        super.onSimpleTopBarCreate(topBar);
    }

    @Override
    public void onTopBarSelected(View v) {
        super.onTopBarSelected(v);
    }

    @Override
    public void notifyAdapterUpdate(Bundle bundle) {
        // The given bundle is not passed on; super always receives null.
        super.notifyAdapterUpdate(null);
    }

    /**
     * This is the subscriber method that the EventBus registration in onCreateView binds to;
     * AdsChangedEvent posts are delivered here on the main thread.
     */
    public void onEventMainThread(AdsChangedEvent event){
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the registration in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
    }
   
}
