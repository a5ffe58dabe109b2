/*
 * Handles the reply to a next-page request from getMoreBrandDatas. It appends the shops to the
 * fragment's mData, decides whether more pages remain, and rolls the page number back on error.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.BrandShop;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

import java.util.List;

class LoadMoreRequestListener implements ApiRequestListener<BrandShopItems> {
    final BrandTuanFragment fragment;

    LoadMoreRequestListener(BrandTuanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.mFooterLoadingView.setVisibility(View.GONE);
        fragment.mBrandTuanAdapter.notifyDataSetChanged();
        // Clearing the saved end position lets the same scroll position start another load later.
        fragment.mSavedLastVisibleIndex = -1;

    }

    @Override
    public void onSuccess(BrandShopItems result) {
        List<BrandShop> list = result.mBrandShopList;
        for (BrandShop shop : list) {
            fragment.startTime = shop.startTime;
            shop.displayHeader = false;
            // timeFlag carries over from the refresh, so across all pages only the first shop
            // whose start time differs from oldStartTime gets the header.
            if (fragment.startTime != fragment.oldStartTime && !fragment.timeFlag) {
                shop.displayHeader = true;
                fragment.timeFlag = true;
            }
            fragment.mData.add(shop);
        }

        // Pages remain while the list holds fewer items than mBrandCount; for example, 20 of 35
        // keeps loading allowed.
        if (fragment.mData.size() < result.mBrandCount) {
            fragment.mCanLoadMore = true;
        } else {
            fragment.mCanLoadMore = false;
        }
    }

    @Override
    public void onError(Exception e) {
        // Puts the page number back and allows another try.
        fragment.mCurrentPage = fragment.mLastPage;
        fragment.mCanLoadMore = true;
        ((BaseActivity) fragment.getActivity()).handleException(e);
    }
}
