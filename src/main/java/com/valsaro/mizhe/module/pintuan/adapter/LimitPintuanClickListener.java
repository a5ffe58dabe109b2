/*
 * Handles a tap on a limited-time item. It opens the product detail with the "biz=pintuan"
 * parameter through the adapter's activity, then tracks the click.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.module.pintuan.model.TuanLimitPintuan;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class LimitPintuanClickListener implements View.OnClickListener {
    final LimitPintuanAdapter adapter;
    final TuanLimitPintuan pintuan;
    final String status;
    final int position;

    LimitPintuanClickListener(LimitPintuanAdapter adapter, TuanLimitPintuan tuanLimitPintuan, String tuanType, int position) {
        this.adapter = adapter;
        this.pintuan = tuanLimitPintuan;
        this.status = tuanType;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.openProductDetailWithParams(this.adapter.activity, this.pintuan.iid, "biz=pintuan");
        Map<String, Object> params = new HashMap();
        params.put("item_id", pintuan.iid);
        // status is the state code chosen at bind time ("0" not started, "1" in progress, "2" sold
        // out), so the event records the state the row showed.
        params.put("status", status);
        adapter.trackItem(position, "限量秒杀_精选组团_商品点击", params);
        EventReporter.onEvent("" + position);
    }
}
