/*
 * Click handler for one product cell of BrandProductAdapter. It first notifies the adapter's
 * optional callback, then opens the product detail screen for the captured item. Finally it sends
 * a tracking event when the adapter has a page set through setAnalytics. Item and position are
 * fixed at construction, so the adapter creates a new listener on each bind.
 */
package com.valsaro.mizhe.adapter;

import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.activity.MiBeiBrandActivity;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.MartShowItem;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class BrandItemClickListener implements android.view.View.OnClickListener {

    final MartShowItem item;
    final int position;
    final BrandProductAdapter adapter;

    BrandItemClickListener(BrandProductAdapter adapter, MartShowItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.brandItemClickListener != null) {
            adapter.brandItemClickListener.onBrandItemClick();
        }
        ProductInfo pi = new ProductInfo();
        pi.mIId = item.mIId;
        pi.mVid = item.mVId;
        pi.mEventType = item.mEventType;
        // fromBrand is true only when the host is MiBeiBrandActivity, and only that host also
        // reports its own trailer-list event.
        if (adapter.activity instanceof MiBeiBrandActivity) {
            pi.fromBrand = true;
            EventReporter.onEvent("KMartshowTrailerList");
        } else {
            pi.fromBrand = false;
        }
        ActivityNavigator.openProductDetailInfo(adapter.activity, pi);

        // Skipped when setAnalytics was never called or was given an empty page. In that case no
        // instant event is tracked, even though navigation has already happened.
        if (!TextUtils.isEmpty(adapter.page)){
            Map<String,Object> args = new HashMap<String,Object>();
            args.put("id",item.mIId);
            args.put("position",position);
            args.put("page",adapter.page);
            AnalyticsManager.peekInstance().trackEventInstant(adapter.eventName, args);
        }
    }

}
