/*
 * Shows the user's favourite brand group-buy items in a pull-to-refresh list, with a date-stamped
 * refresh label and a footer for loading on scroll. A pull-down and the first activity creation
 * both call getFavBrandTuanData, which only updates the no-data view and ends the refresh; nothing
 * here adds items to mData. The scroll listener records the latest scroll position. When the list
 * comes to rest at its end, it calls getMoreData, which moves mCurrentPage on and shows the
 * loading footer.
 */
package com.valsaro.mizhe.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.BrandTuanFavAdapter;
import com.valsaro.mizhe.model.BrandProduct;
import com.valsaro.mizhe.model.TuanItems;
import com.valsaro.mizhe.model.net.request.GetTuanTomorrowItemsRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

public class BrandTuanFavFragment extends BaseMizheFragment {
	private PullToRefreshListView mPullListView;
	private View mNoData;
	private View mProgressBar;
	private BrandTuanFavAdapter mAdapter;
	private ArrayList<BrandProduct> mData = new ArrayList<BrandProduct>();
	private GetTuanTomorrowItemsRequest mTuanRequest;
	private View mEmptyView;
	private int mCurrentPage = 1;
	private View mFooterLoadingView;
    public ListView mListView;
	
	// scroll listener
	int mFirstVisibleItem, mVisibleItemCount, mTotalItemCount,
			mSavedLastVisibleIndex = -1;
	// 是否能够支持滚动加载的Flag
	boolean mCanScrollLoadMore = true;
            
    private final int COUNT_PER_PAGE = 20;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(R.layout.fragment_brand_tuan_fav,
                container, false);
        mPullListView = (PullToRefreshListView) mFragmentView
                .findViewById(R.id.brand_tuan_fav_list);
        mEmptyView = mFragmentView.findViewById(android.R.id.empty);
        mNoData = mFragmentView.findViewById(R.id.brand_tuan_fav_no_data);
        mProgressBar = mFragmentView.findViewById(R.id.progress_bar);
        // The footer is inflated without a parent and stays hidden until a load-more starts.
        mFooterLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, null);
        mFooterLoadingView.setVisibility(View.GONE);
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                setPullToRefreshSubLabel();
                getFavBrandTuanData();
            }
        });
		mListView = mPullListView.getRefreshableView();
        // The ListView shows mEmptyView in its place while the adapter has no rows.
        mListView.setEmptyView(mEmptyView);
		mListView.addFooterView(mFooterLoadingView);
        return mFragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new BrandTuanFavAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
		// PauseOnScrollListener pauses image loading while the list is dragged but not while it
		// flings, and passes each event on to the inner listener.
		mListView
				.setOnScrollListener(new PauseOnScrollListener(ImageLoader
						.getInstance(), true, false,
						new AbsListView.OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view,
									int scrollState) {
								if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
										&& mCanScrollLoadMore) {
									// One past the last visible position; it equals the total only
									// when the last row is on screen.
									int lastInScreen = mFirstVisibleItem
											+ mVisibleItemCount;
									// For example, first 5, visible 10 and total 15 give 15 == 15,
									// so one load fires, and saving 15 blocks repeats until the
									// total changes. The check that mFirstVisibleItem is not 0
									// means a list resting at its top never triggers a load.
									if (mVisibleItemCount > 0
											&& (lastInScreen == mTotalItemCount)
											&& (mFirstVisibleItem != 0)
											&& (lastInScreen != mSavedLastVisibleIndex)) {
										mSavedLastVisibleIndex = lastInScreen;
										getMoreData();
									}
								}
							}

							@Override
							public void onScroll(AbsListView view,
									int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								// Only stores the values; the check waits for the idle state, so a
								// load fires once per stop rather than on every scroll frame.
								mVisibleItemCount = visibleItemCount;
								mFirstVisibleItem = firstVisibleItem;
								mTotalItemCount = totalItemCount;
							}
						}));
        setPullToRefreshSubLabel();
        getFavBrandTuanData();
    }

    final void setPullToRefreshSubLabel() {
        // Current date and time in the device's locale, with names abbreviated.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        mPullListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    final void getFavBrandTuanData() {
        //视图
        if (mData.size() == 0) {
            mNoData.setVisibility(View.VISIBLE);
            ((TextView) mNoData).setText(getString(R.string.no_fav_brand_tuan));
            mProgressBar.setVisibility(View.GONE);
        }

        // Ends the pull indicator whether or not any data exists.
        mPullListView.onRefreshComplete();
    }

    final void getMoreData(){
        // Only moves the page on and shows the footer; nothing here hides the footer again.
        mCurrentPage++;
        mFooterLoadingView.setVisibility(View.VISIBLE);
    }
            
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
