/*
 * Handles a click on a whole brand sale card. It takes the event id from the item-show data if
 * present, or else from the banner-show data, and asks the adapter to open that sale and log the
 * click with iid 0.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.MartShowNew;

final class ProductSaleCardClickListener implements View.OnClickListener {
    final ProductSaleAdapter adapter;
    final MartShowNew martShow;
    final int position;

    /**
     * @param adapter   ProductSaleAdapter
     * @param martShow  item
     * @param position  MartShow的位置 
     */
    ProductSaleCardClickListener(ProductSaleAdapter adapter, MartShowNew martShow, int position) {
        this.adapter = adapter;
        this.martShow = martShow;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int eid = 0;
        if (martShow.mCompactItemShow != null) {
            eid = martShow.mCompactItemShow.mEId;
        } else if (martShow.mCompactBannerShow != null) {
            eid = martShow.mCompactBannerShow.mEId;
        } else {
            // With neither show present there is no event id, so the click does nothing.
            return;
        }

        adapter.trackMartShowClick(eid, position, 0);
    }
}
