/*
 * Retry button on the payment failure screen: it logs a Umeng click, then resubmits payment
 * through the hosting activity.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.pay.WeixinPay;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class PayErrorRetryListener implements View.OnClickListener {
    final PayErrorFragment payErrorFragment;

    PayErrorRetryListener(PayErrorFragment parent) {
        payErrorFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(payErrorFragment.activity, "kPayClicks", "支付失败");
        // pay type 3 requires an installed and usable WeChat client
        if(payErrorFragment.activity.getPayType() == 3){
            if(!WeixinPay.getInstance().isWeixinAvailable(payErrorFragment.activity)){
                // When WeChat is unavailable, a toast is shown and submitPay is skipped, so this
                // click sends no payment request.
                ToastUtils.showToast(R.string.pay_wx_faild);
                return;
            }
        }
        payErrorFragment.activity.submitPay();
    }
}
