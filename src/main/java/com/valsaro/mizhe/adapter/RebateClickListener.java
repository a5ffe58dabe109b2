/*
 * Opens the Taobao product page for a rebate order in RebateWebViewActivity: the URL comes from
 * filling the configured product-detail format with the order's item id, and that id and a fixed
 * title go along as extras.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.RebateWebViewActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.TaobaoOrder;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RebateClickListener implements View.OnClickListener {

    final TaobaoOrder order;
    final TaobaoOrderAdapter adapter;

    RebateClickListener(TaobaoOrderAdapter adapter, TaobaoOrder order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, RebateWebViewActivity.class);
        // String.format substitutes itemId into the template from ConfigManager; Java ignores
        // extra arguments, so a template without a placeholder is used unchanged.
        intent.putExtra("url", String.format(ConfigManager.getInstance().getTaobaoProductDetailUrl(), order.itemId));
        intent.putExtra("num_iid", order.itemId);
        intent.putExtra("title", adapter.activity.getString(R.string.webview_groupbuy_title));
        ActivityNavigator.startActivityWithSlide(adapter.activity, intent);
    }
}
