/*
 * Shows a pull-to-refresh list of brand sales for one category, ten per page, under a header that
 * counts down to the sale's start or end. getBrandDatas asks for page 1 and getMoreBrandDatas asks
 * for the next page. The helper listener classes fill the shared mData list, set mCanLoadMore and
 * the timing fields, and then refresh the adapter. After each refresh, setTimeInterval picks the
 * countdown target, and a MyCount timer calls it again every second. Only the newest request is
 * kept in mGetBrandShopItemsRequest, and each new one finishes the one before it.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.BrandTuanAdapter;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetBrandShopItemsRequest;
import com.valsaro.mizhe.utils.MizheLog;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ServerClock;
import com.valsaro.mizhe.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Calendar;

public class BrandTuanFragment extends BaseMizheFragment {

    MizheApplication mApp;

    private GetBrandShopItemsRequest mGetBrandShopItemsRequest;

    BrandTuanAdapter mBrandTuanAdapter;

    PullToRefreshListView mPullListView;
    public ListView mListView;
    View mHeader;

    private TextView mHeaderTextView;

    /**
     * Shared with BrandTuanAdapter: the refresh listener clears and refills it, the load-more
     * listener appends to it, and both then notify the adapter.
     */
    ArrayList<Object> mData = new ArrayList<>();
    ArrayList<Integer> mType = new ArrayList<>();

    static final int PAGE_SIZE = 10;

    /**
     * mLastPage keeps the page from before the newest request, so the error listeners can roll
     * mCurrentPage back to it.
     */
    int mCurrentPage = 1;
    int mLastPage = 1;
    
    /**
     * Set by the request listeners and read by LoadMoreScrollListener before it asks for another
     * page.
     */
    boolean mCanLoadMore;

    View mEmptyView;
    View mProgressBar;
    View emptyView;
    View mFooterLoadingView;

    /**
     * Holds the last values written by LoadMoreScrollListener.onScroll; mSavedLastVisibleIndex
     * holds the end position that already started a load, or -1 when none has.
     */
    int mFirstVisibleItem;
    int mVisibleItemCount;
    int mTotalItemCount;
    int mSavedLastVisibleIndex = -1;
    
    /**
     * One of the TYPE_ constants, chosen in RefreshRequestListener.onSuccess.
     */
    int mStartFlag;
    
    /**
     * Start time of the first shop in the list, and that shop's end time; both are set on refresh
     * and used for the header countdown.
     */
    long oldStartTime;
    long endTime;
    long startTime;

    /**
     * mFlag marks that the first shop has been read during a refresh; timeFlag marks that one shop
     * has already been given displayHeader.
     */
    boolean mFlag = false;
    boolean timeFlag = false;

    /**
     * Countdown target in seconds, measured against ServerClock time.
     */
    private long mTime;

    private long mHour;
    private long mMinute;
    private long mSecond;

    private MyCount myCount;

    private String mIntervalFormat = "%d时%d分%d秒";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        MizheLog.d("tester","BrandTuan fragment onCreate");
		mApp = MizheApplication.getApp();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
	    mFragmentView = inflater.inflate(R.layout.fragment_brand_tuan, container, false);
	    
	    emptyView = mFragmentView.findViewById(android.R.id.empty);
        mEmptyView = mFragmentView.findViewById(R.id.empty_view);
        mProgressBar = mFragmentView.findViewById(R.id.pb_loading);
        // Stays hidden until getMoreBrandDatas shows it; LoadMoreRequestListener hides it again.
        mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_footer_loading, null);
        mFooterLoadingView.setVisibility(View.GONE);

        mPullListView = (PullToRefreshListView) mFragmentView.findViewById(R.id.brand_tuan);
        mPullListView.setOnRefreshListener(new PullRefreshListener(this));

        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.brand_tuan_list_header, null);
        mHeaderTextView = (TextView) mHeader.findViewById(R.id.time_interval);
        
        View view_space = new View(getActivity());
        view_space.setMinimumHeight(Utils.dip2px(getActivity(), 5.0f));
        mListView = mPullListView.getRefreshableView();
        // The header and footers are added before setAdapter below; the header stays hidden until
        // the first refresh completes.
        mListView.addHeaderView(mHeader);
        mListView.addFooterView(mFooterLoadingView);
        mListView.setEmptyView(emptyView);
        mHeader.setVisibility(View.GONE);
        mListView.addFooterView(view_space);
        
        mBrandTuanAdapter = new BrandTuanAdapter(getActivity(), mData, false);
        mListView.setAdapter(mBrandTuanAdapter);
	    // The first page is requested as soon as the view exists.
	    getBrandDatas();

		return mFragmentView;
	}


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Image loading pauses while the list is dragged but not while it flings, and scroll
        // events are passed on to LoadMoreScrollListener.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, false, new LoadMoreScrollListener(this)));
        mEmptyView.setOnClickListener(new EmptyClickListener(this));
        
    }

    final void setPullToRefreshSubLabel() {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        ILoadingLayout loadingLayoutProxy = mPullListView.getLoadingLayoutProxy();
        loadingLayoutProxy.setLastUpdatedLabel(label);
    }

    public void notifyAdapterUpdate() {
        if (mBrandTuanAdapter == null) {// ignore update while the view is not created yet
            return;
        }
        // RefreshRequestListener stores the time of the last successful fetch in seconds; this
        // starts a refresh once that time is over 30 minutes old. Example: a stored 1000 becomes
        // 1,000,000 ms, plus 1,800,000 ms, so a refresh starts once the clock passes 2,800,000 ms.
        long brandTime = PreferenceUtils.getLong(mApp, "mizhe_pref_brand_tuan");
        if (brandTime != 0) {// 0 means no data fetched yet
            long expireDate = 30 * 60 * 1000;// expire date as 30 mins
            if (brandTime * 1000 + expireDate < System.currentTimeMillis()) {
                mPullListView.setRefreshing();
            }
        }
    }

    private String mCat = "all";

    /**
     * Restarts from page 1 and keeps the old page in mLastPage for the error path; only the "all"
     * category uses the response cache, under the key "brand_tuan".
     */
    final void getBrandDatas() {
        mLastPage = mCurrentPage;
        mCurrentPage = 1;

        mGetBrandShopItemsRequest = buildBrandShopItemsRequest();
        if (mCat.equals("all")) {
            mGetBrandShopItemsRequest.setSupportCache(true).setUseCacheForDisplay(true).setCacheKey("brand_tuan").setCacheExpires(30 * 60L);
        }else{
            mGetBrandShopItemsRequest.setSupportCache(false);
        }

        mGetBrandShopItemsRequest.setCat(mCat).setPage(mCurrentPage).setPageSize(PAGE_SIZE);
        mGetBrandShopItemsRequest.setRequestListener(mRefreshBrandTuanItemsRequestListener);

        mApp.getRequestQueue().add(mGetBrandShopItemsRequest);
    }

    private final ApiRequestListener<BrandShopItems> mRefreshBrandTuanItemsRequestListener = new RefreshRequestListener(this);

    private final ApiRequestListener<BrandShopItems> mGetMoreBrandTuanItemsRequestListener = new LoadMoreRequestListener(this);

    /**
     * Asks for the next page without the cache; on error, LoadMoreRequestListener puts
     * mCurrentPage back to mLastPage.
     */
    final void getMoreBrandDatas() {
        mLastPage = mCurrentPage;
        mCurrentPage = mCurrentPage + 1;

        mFooterLoadingView.setVisibility(View.VISIBLE);

        mGetBrandShopItemsRequest = buildBrandShopItemsRequest();
        mGetBrandShopItemsRequest.setCat(mCat).setPage(mCurrentPage).setPageSize(PAGE_SIZE).setSupportCache(false);
        mGetBrandShopItemsRequest.setRequestListener(mGetMoreBrandTuanItemsRequestListener);

        mApp.getRequestQueue().add(mGetBrandShopItemsRequest);
    }

    /**
     * Finishes the request still held before it creates a new one, so the fragment keeps only the
     * newest request.
     */
    private GetBrandShopItemsRequest buildBrandShopItemsRequest() {
        if (mGetBrandShopItemsRequest != null) {
            mGetBrandShopItemsRequest.finish();
        }
        mGetBrandShopItemsRequest = new GetBrandShopItemsRequest<BrandShopItems>();
        mGetBrandShopItemsRequest.setTarget(BrandShopItems.class);
        return mGetBrandShopItemsRequest;
    }

    /**
     * Does nothing when the category is unchanged or the view is not created yet; otherwise
     * setRefreshing shows the refresh header, and the pull listener reloads page 1 for the new
     * category.
     */
    public void onReloadBrandData(String cat) {
        if (!mCat.equals(cat) && mPullListView != null) {
            mCat = cat;
            mPullListView.setRefreshing();
        }
    }

    /**
     * The first two modes count to the sale's end; the last two count to its start at 10:00 today
     * or tomorrow.
     */
    static final int TYPE_STARTED_ENDTODAY = -1;// first
    static final int TYPE_STARTED_ENDTOMRROW = 0;// second
    static final int TYPE_TODAY_START = 1;// third
    static final int TYPE_TOMORROW_START = 2;// fourth

    /**
     * With refresh true, picks mTime from mStartFlag and restarts MyCount; every call works out
     * the hours, minutes and seconds left from ServerClock and writes them into the header.
     */
    final void setTimeInterval(boolean refresh){
    	if (refresh && mStartFlag == TYPE_STARTED_ENDTODAY) {
			if (endTime > getTenClockOfTomorrow()) {
				// When endTime lies beyond tomorrow's 10:00, the target becomes today's 10:00.
				endTime = getTenClock();
			}
			mTime = endTime;
		}else if (refresh && mStartFlag == TYPE_STARTED_ENDTOMRROW) {
            if (endTime > getTenClockOfTomorrow()) {
                // Caps the end target at tomorrow's 10:00.
                endTime = getTenClockOfTomorrow();
            }
            mTime = endTime;
        } else if (refresh && mStartFlag == TYPE_TODAY_START) {
            mTime = getTenClock();
        } else if (refresh && mStartFlag == TYPE_TOMORROW_START) {
            mTime = getTenClockOfTomorrow();
        }
    	long nowTime = ServerClock.getCurrentTime(0L);
		long time = mTime - nowTime;
		// Splits the seconds left into parts; for example, 3725 s gives 1 hour, 2 minutes and 5
		// seconds.
		mHour = time / 3600;
        mMinute = time / 60 - mHour * 60;
        mSecond = time - mHour * 60 * 60 - mMinute * 60;

        String timeInterval = String.format(mIntervalFormat, mHour, mMinute, mSecond);
        if (mStartFlag == TYPE_STARTED_ENDTODAY || mStartFlag == TYPE_STARTED_ENDTOMRROW) {
            if (time > 0) {
                mHeaderTextView.setText(getString(R.string.time_intervals_to_end, timeInterval));
            } else {
                // Once the end has passed, the timer stops and the header shows the end text
                // instead of a count.
                if (myCount != null) {
                    myCount.cancel();
                }
                mHeaderTextView.setText(R.string.end);
            }
        } else {
            mHeaderTextView.setText(getString(R.string.time_intervals_to_start, timeInterval));
        }
        if (refresh) {
        	if(myCount != null){
        		myCount.cancel();
        	}
            // Integer.MAX_VALUE ms at 1000 ms per tick keeps the timer ticking for about 24.8 days
            // unless it is cancelled.
            myCount = new MyCount(this, Integer.MAX_VALUE, 1000);
            myCount.start();
        }
        // When the count reaches exactly zero, the timer stops; any mode except ending-tomorrow
        // switches to that mode and restarts through a refresh call, and the adapter then redraws.
        if (mHour == 0 && mMinute == 0 && mSecond == 0) {
            if(myCount != null){
        		myCount.cancel();
        	}
            if (mStartFlag != TYPE_STARTED_ENDTOMRROW) {
                mStartFlag = TYPE_STARTED_ENDTOMRROW;
                setTimeInterval(true);
            }
            mBrandTuanAdapter.notifyDataSetChanged();
        }
    }
    
    private long getTenClockOfTomorrow(){
        // Adds one day in seconds to today's 10:00.
        return getTenClock() + 24 * 3600;
    }
    
    private long getTenClock(){
    	// The server time is in seconds and is placed on a Calendar in the default time zone, then
    	// moved to 10:00:00 that day; dividing by 1000 drops the leftover milliseconds.
    	Calendar ca = Calendar.getInstance();
    	ca.setTimeInMillis(ServerClock.getCurrentTime(0L) * 1000);
		ca.set(Calendar.HOUR_OF_DAY, 10);
		ca.set(Calendar.SECOND, 0);
		ca.set(Calendar.MINUTE, 0);
		return ca.getTimeInMillis() / 1000;
    }

    /** Ticks once a second to keep the header's count to the start or end of the sale. */
    static final class MyCount extends android.os.CountDownTimer {
        final BrandTuanFragment fragment;

        MyCount(BrandTuanFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick works the time out again from ServerClock and does not use
            // millisUntilFinished.
            fragment.setTimeInterval(false);
        }

        @Override
        public void onFinish() {
        }
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the inflated view from its parent when the view is torn down.
		ViewGroup parent = (ViewGroup) mFragmentView.getParent();
		if (parent != null) {
			parent.removeView(mFragmentView);
		}
	}

	@Override
	public void onDestroy() {
        // Cancelling the timer stops ticks that would otherwise keep calling setTimeInterval on
        // this fragment.
        if(myCount != null){
            myCount.cancel();
            myCount = null;
        }
		if (mGetBrandShopItemsRequest != null) {
			mGetBrandShopItemsRequest.finish();
		}
		super.onDestroy();
	}
}
