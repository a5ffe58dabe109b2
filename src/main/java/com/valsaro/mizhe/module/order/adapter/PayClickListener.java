/*
 * Click handler that starts PayActivity for an unpaid trade, with pay_fragment set to 3 and the
 * trade's id, creation time, prices, fees and expense list as extras.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PayPresellInfo;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

final class PayClickListener implements View.OnClickListener {
    final TradeListAdapter adapter;
    final Trade trade;

    PayClickListener(TradeListAdapter paramTradeListAdapter, Trade paramTrade) {
        this.adapter = paramTradeListAdapter;
        this.trade = paramTrade;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View paramView) {
        MobclickAgent.onEvent(adapter.activity, "kPayOrder");
        Intent intent = new Intent(adapter.activity, PayActivity.class);
        intent.putExtra("pay_fragment", 3);
        intent.putExtra("tid", trade.mId);
        intent.putExtra("create_time", trade.mCreateTime);
        intent.putExtra("total_fee", trade.mTotalPrice);
        intent.putExtra("origin_fee", trade.mOriginPrice);
        intent.putExtra("payment", trade.mPayment);
        intent.putExtra("shipping_fee", trade.mShippingFee);
        intent.putExtra("point_fee", trade.mPointFee);
        intent.putParcelableArrayListExtra("expenses", trade.mExpenses);
        // Presale trades also get a JSON pay_presell_info built by PayPresellInfo.createInstance:
        // mode 2 when mPresellStatus is 1, mode 1 for any other status. Example: mIsPresell 1 and
        // mPresellStatus 0 gives mode 1. Trades that are not presale get no such extra.
        if ((trade.mIsPresell == 1) && (trade.mPresellStatus == 1))
            intent.putExtra("pay_presell_info", JsonUtils.toJson2(PayPresellInfo.createInstance(trade, 2)));
        else if (trade.mIsPresell == 1)
            intent.putExtra("pay_presell_info", JsonUtils.toJson2(PayPresellInfo.createInstance(trade, 1)));
        ActivityNavigator.startActivityHold(adapter.activity, intent);
    }
}
