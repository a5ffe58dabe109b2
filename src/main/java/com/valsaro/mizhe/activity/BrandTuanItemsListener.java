/*
 * Turns the first page of brand tuans into the activity's list and restarts the countdown header.
 * onError puts page back to lastPage so a later request repeats it. onComplete clears the refresh
 * flags and the pull-to-refresh state whichever way the request ended.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.model.BrandShop;
import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The first page of brand tuans: replaces the list; a brand that opens a new sale time gets that
 * time as a header; the countdown header starts.
 */
final class BrandTuanItemsListener implements ApiRequestListener<BrandShopItems> {
    final BrandTuanActivity activity;

    BrandTuanItemsListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BrandShopItems result) {
        activity.items.clear();
        activity.itemIds.clear();
        long firstStart = -1;
        if (result != null && result.mBrandShopList != null) {
            for (BrandShop shop : result.mBrandShopList) {
                // The first shop sets firstStart to its own time, so it never gets a header.
                // Example: times 10, 10, 20, 20 give headers false, false, true, false, because
                // firstStart always holds the previous shop's time.
                if (firstStart == -1) firstStart = shop.startTime;
                shop.displayHeader = shop.startTime != firstStart;
                firstStart = shop.startTime;
                activity.items.add(shop);
            }
        }
        activity.hasLoaded = true;
        // Resets the countdown's position before updateCountdown(true) works from the new list.
        activity.tuanIndex = -1;
        // The header stays hidden for an empty list, matching the gesture listener, which only
        // shows it again when items exist.
        activity.countdownHeader.setVisibility(activity.items.isEmpty() ? View.GONE : View.VISIBLE);
        activity.updateCountdown(true);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        activity.page = activity.lastPage;
        activity.handleException(e);
    }

    @Override
    public final void onComplete() {
        activity.refreshing = false;
        activity.progressView.setVisibility(View.GONE);
        activity.refreshListView.onRefreshComplete();
    }
}
