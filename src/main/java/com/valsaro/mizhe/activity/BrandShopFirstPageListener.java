/*
 * Handles the reply for the brand shop's first page. On success the product list is replaced, the
 * header text and banner image are set, the share part and sale times are stored, and the adapter
 * and options menu are refreshed. On error the page number goes back to lastPage and the empty
 * view shows. onComplete then hides the progress view and ends the pull-to-refresh.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.BrandShop;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The brand shop's first page: the brand (words, banner, sale times, the share link's part) and its
 * products replace what is shown.
 */
final class BrandShopFirstPageListener implements ApiRequestListener<BrandShop> {
    final BrandShopDetailActivity activity;

    BrandShopFirstPageListener(BrandShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BrandShop shop) {
        activity.brand = shop;
        activity.products.clear();
        // A reply without products leaves the list empty instead of keeping the old rows.
        if (shop.products != null) {
            activity.products.addAll(shop.products);
        }
        activity.brandTitleView.setText(shop.brandDes);
        MizheApplication.getApp().displayImage(shop.brandPic, activity.brandImage, activity.imageOptions,
                R.drawable.goods_placeholder);
        activity.shareUrlPart = shop.shopId;
        // A zero startTime keeps the earlier start and end times and does not restart the
        // countdown.
        if (shop.startTime != 0) {
            activity.startTime = shop.startTime;
            activity.endTime = shop.endTime;
            activity.updateCountdown(true);
        }
        activity.hasLoaded = true;
        activity.lastItemIndex = -1;
        activity.adapter.notifyDataSetChanged();
        // The options menu is rebuilt now that brand holds the loaded shop.
        activity.invalidateOptionsMenu();
    }

    @Override
    public final void onError(Exception e) {
        activity.page = activity.lastPage;
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.handleException(e);
    }

    @Override
    public final void onComplete() {
        activity.progressView.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
    }
}
