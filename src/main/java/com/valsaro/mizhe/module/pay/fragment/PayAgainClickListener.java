/*
 * Handles a tap on the pay-again button of PayAgainFragment. It reports the tap to two analytics
 * channels, then asks the fragment's activity to start payment. If the selected pay type is 3 and
 * WeixinPay reports the client unavailable, it shows a toast and stops instead.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.pay.WeixinPay;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class PayAgainClickListener implements View.OnClickListener {

    final PayAgainFragment payAgainFragment;

    PayAgainClickListener(PayAgainFragment payAgainFragment) {
        this.payAgainFragment = payAgainFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(payAgainFragment.activity, "kPayClicks", "立即支付");
        Map<String, Object> analyticsPram = new HashMap<String, Object>();
        analyticsPram.put("page", PayAgainFragment.class.getSimpleName());
        AnalyticsManager.peekInstance().trackEventInstant("continue_click", analyticsPram);

        // 微信支付需先检查微信是否可用
        if (payAgainFragment.activity.getPayType() == 3) {
            // When this check fails, the toast replaces the payment attempt, so startPay is never
            // reached for that tap.
            if (!WeixinPay.getInstance().isWeixinAvailable(payAgainFragment.activity)) {
                ToastUtils.showToast(R.string.pay_wx_faild);
                return;
            }
        }

        payAgainFragment.activity.startPay();
    }
}
