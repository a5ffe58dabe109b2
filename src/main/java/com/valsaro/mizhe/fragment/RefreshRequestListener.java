/*
 * Handles the reply to a page-1 request. onSuccess replaces mData, records the fetch time and
 * picks the countdown mode. onComplete restores the list views, starts the header countdown and
 * shows the empty view when no shops came back. onError only rolls the page number back.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.BrandShop;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ServerClock;

import java.util.Calendar;
import java.util.List;

class RefreshRequestListener implements ApiRequestListener<BrandShopItems> {
    final BrandTuanFragment fragment;

    RefreshRequestListener(BrandTuanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.mPullListView.onRefreshComplete();
        // Works out the countdown target again from mStartFlag and restarts the timer.
        fragment.setTimeInterval(true);
        fragment.mHeader.setVisibility(View.VISIBLE);
        fragment.mBrandTuanAdapter.notifyDataSetChanged();
        // An empty result shows the retry view and turns pulling off, so a click on the empty view
        // is the way to reload.
        if (fragment.mData.size() == 0) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.mEmptyView.setVisibility(View.VISIBLE);
            fragment.mProgressBar.setVisibility(View.GONE);
            fragment.mPullListView.setMode(Mode.DISABLED);
        }else{
            fragment.mPullListView.setMode(Mode.PULL_FROM_START);
            fragment.emptyView.setVisibility(View.GONE);
            fragment.mPullListView.setVisibility(View.VISIBLE);
            fragment.mListView.setVisibility(View.VISIBLE);
        }
        // Scrolls back to the top after a refresh.
        fragment.mListView.setSelection(0);
    }

    @Override
    public void onSuccess(BrandShopItems result) {
        fragment.setPullToRefreshSubLabel();
        // Stored in seconds; notifyAdapterUpdate reads it to decide when the data is more than 30
        // minutes old.
        PreferenceUtils.setLong(fragment.mApp, "mizhe_pref_brand_tuan", System.currentTimeMillis() / 1000);
        
        List<BrandShop> list = result.mBrandShopList;
        fragment.mType.clear();
        fragment.mData.clear();
        // Both flags are reset, so the first shop sets oldStartTime and endTime again and the
        // header marker can go to a new shop.
        fragment.mFlag = false;
        fragment.timeFlag = false;
        for (BrandShop shop : list) {
            fragment.startTime = shop.startTime;
            shop.displayHeader = false;

            if (!fragment.mFlag) {
                fragment.oldStartTime = shop.startTime;
                fragment.endTime = shop.endTime;
                fragment.mFlag = true;
                
            }
            // Only the first shop whose start time differs from the first shop's gets
            // displayHeader, which marks where the next group of sales begins.
            if (fragment.startTime != fragment.oldStartTime && !fragment.timeFlag) {
                shop.displayHeader = true;
                fragment.timeFlag = true;
            }
            fragment.mData.add(shop);
        }
        // A server time past the first shop's start means the sale is running, and the device
        // clock's hour then picks the mode. Example: a sale not yet started at hour 9 gives
        // TYPE_TODAY_START, a count to today's 10:00.
        if(ServerClock.getCurrentTime(0L) > fragment.oldStartTime){
            if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 10){
                fragment.mStartFlag = BrandTuanFragment.TYPE_STARTED_ENDTODAY;
            }else{
                fragment.mStartFlag = BrandTuanFragment.TYPE_STARTED_ENDTOMRROW;
            }
        }else{
            if(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 10){
                fragment.mStartFlag = BrandTuanFragment.TYPE_TODAY_START;
            }else{
                fragment.mStartFlag = BrandTuanFragment.TYPE_TOMORROW_START;
            }
        }
        // A first page shorter than PAGE_SIZE (10) holds the whole list, so no more pages are
        // asked for.
        if (fragment.mData.size() < BrandTuanFragment.PAGE_SIZE) {
            fragment.mCanLoadMore = false;
        } else {
            fragment.mCanLoadMore = true;
        }

    }

    @Override
    public void onError(Exception e) {
        // Puts back the page number saved before the request.
        fragment.mCurrentPage = fragment.mLastPage;
        ((BaseActivity) fragment.getActivity()).handleException(e);

    }

}
