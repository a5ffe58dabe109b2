/*
 * Starts the coin-award claim for one rebate order when its award button is tapped, running the
 * adapter's inner CoinAwardTask through MizheUtils.executeAsyncTask; the task handles the dialog,
 * the request and the list refresh.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.TaobaoOrder;
import com.valsaro.mizhe.utils.MizheUtils;

/**
 * 获取米币的点击事件监听
 */
final class CoinAwardClickListener implements View.OnClickListener {

    final TaobaoOrderAdapter adapter;
    final int position;
    final TaobaoOrder order;

    CoinAwardClickListener(TaobaoOrderAdapter adapter, int position, TaobaoOrder order) {
        this.adapter = adapter;
        this.position = position;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        // 获取米币奖励
        MizheUtils.executeAsyncTask(adapter.new CoinAwardTask(position, order));
    }
}
