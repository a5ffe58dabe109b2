/*
 * Adds a later page's products to the brand shop list. An empty page or an error sets the page
 * counter back to lastPage, and onComplete hides the loading footer.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.model.BrandShop;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/** A later page of the brand shop: its products join the list; an empty page ends the paging. */
final class BrandShopNextPageListener implements ApiRequestListener<BrandShop> {
    final BrandShopDetailActivity activity;

    BrandShopNextPageListener(BrandShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BrandShop shop) {
        if (shop.products == null || shop.products.isEmpty()) {
            // Setting page back to lastPage means an empty or failed page is not counted as
            // loaded, and the list and adapter stay untouched.
            activity.page = activity.lastPage;
            return;
        }
        activity.products.addAll(shop.products);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        activity.page = activity.lastPage;
    }

    @Override
    public final void onComplete() {
        activity.loadingFooter.setVisibility(View.GONE);
    }
}
