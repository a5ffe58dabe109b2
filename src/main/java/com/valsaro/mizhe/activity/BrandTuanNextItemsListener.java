package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.model.BrandShopItems;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/** A later page of brand tuans: its brands join the list; an empty page ends the paging. */
final class BrandTuanNextItemsListener implements ApiRequestListener<BrandShopItems> {
    final BrandTuanActivity activity;

    BrandTuanNextItemsListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BrandShopItems result) {
        if (result == null || result.mBrandShopList == null || result.mBrandShopList.isEmpty()) {
            activity.page = activity.lastPage;
            // no scroll asks again until the list is loaded anew
            activity.hasLoaded = false;
            return;
        }
        activity.items.addAll(result.mBrandShopList);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        activity.page = activity.lastPage;
    }

    @Override
    public final void onComplete() {
        activity.loadingMore = false;
        activity.loadingFooter.setVisibility(View.GONE);
    }
}
