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

    CoinAwardClickListener(TaobaoOrderAdapter taobaoorderadapter, int pos, TaobaoOrder order1) {
        adapter = taobaoorderadapter;
        position = pos;
        order = order1;
    }

    /**
     * Each click starts a new task with the position and order captured when the row was bound.
     */
    @Override
    public final void onClick(View view) {
        // 获取米币奖励
        MizheUtils.executeAsyncTask(adapter.new CoinAwardTask(position, order));
    }
}
