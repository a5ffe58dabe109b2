/*
 * Opens the product detail page for one overseas item, then logs a click event whose label depends
 * on whether the adapter was in header mode.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.View;

import com.valsaro.mizhe.model.OverseaItem;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class OverseaItemClickListener implements View.OnClickListener {
    final Activity activity;
    final boolean showHeader;
    final OverseaItem item;

    OverseaItemClickListener(OverseaAdapter adapter, OverseaItem item) {
        // Copies the adapter's activity and header flag at creation, so a later enableHeader
        // affects only listeners created after it.
        this(adapter.activity, adapter.showHeader, item);
    }

    OverseaItemClickListener(Activity activity, boolean showHeader, OverseaItem item) {
        this.activity = activity;
        this.showHeader = showHeader;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        ProductInfo info = new ProductInfo();
        info.mIId = this.item.mIId;
        info.mVid = this.item.mVid;
        info.mEventType = this.item.mEventType;
        info.fromBrand = true;
        // The detail page is opened before the analytics event is sent.
        ActivityNavigator.openProductDetailInfo(activity, info);

        if (showHeader) {
            MobclickAgent.onEvent(activity, "kOverseaProductClick", "首页");
        } else {
            MobclickAgent.onEvent(activity, "kOverseaProductClick", "二级页面");
        }
    }
}
