/*
 * Opens the martshow of a guess-like brand from BrandProductAdapter, using the item's itemId as
 * the event id. It reports the click to both EventReporter and AnalyticsManager under the same
 * event name.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.GuessLikeItem;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class SimilarBrandClickListener implements android.view.View.OnClickListener {

    final GuessLikeItem item;
    final BrandProductAdapter adapter;

    SimilarBrandClickListener(BrandProductAdapter adapter, GuessLikeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        MartShow ms1 = new MartShow();
        ms1.mEId = item.itemId;
        ActivityNavigator.openMartShow(adapter.activity, ms1);

        EventReporter.onEvent("KMartshowSimilarBrand");
        // The page is read from the adapter when the click happens, not when the row was bound.
        AnalyticsManager.peekInstance().trackEventInstant("KMartshowSimilarBrand",
                new ParamsBuilder().put("id", item.itemId)
                        .put("page", adapter.page).getParams());
    }

}
