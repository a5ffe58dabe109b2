/*
 * Handles the pay button on the order page. After logging the click to Umeng and a pay_submit
 * event with cart ids and quantities, it runs checks in a fixed order: presell agreement ticked,
 * address present, oversea certificate info, WeChat availability, then amount limits. The first
 * failing check shows a dialog or toast and stops. Only when every check passes does it either
 * submit a normal payment or, for exchange trades, ask the user to confirm the coin cost.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.pay.WeixinPay;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class SubmitPayClickListener implements View.OnClickListener {
    final PayFragment payFragment;

    SubmitPayClickListener(PayFragment parent) {
        payFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(payFragment.payActivity, "kPayClicks", "结算");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", PayFragment.class.getSimpleName());
        map.put("cartIds", payFragment.payActivity.payData.cartIds);
        map.put("nums", payFragment.payActivity.payData.quantities);
        AnalyticsManager.peekInstance().trackEventInstant("pay_submit", map);

        // This check comes first, so the agreement reminder wins over any other problem.
        if (payFragment.hasPresellInfo() && !payFragment.presellCheck.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(payFragment.payActivity);
            AlertDialog dialog = builder.setTitle("提示").setMessage("为了保证您的权益，阅读并勾选预售协议才能支付哦").setCancelable(true)
                    .setPositiveButton("知道了", new DismissDialogListener(this)).create();
            dialog.show();
        } else if (payFragment.address == null || payFragment.address.mId == 0) {// 如果用户没有收货地址，则提示就是填写地址
            AlertDialog.Builder builder = new AlertDialog.Builder(payFragment.payActivity);
            builder.setTitle(R.string.dialog_title_notice);
            builder.setMessage(R.string.dialog_message_no_address);
            builder.setNegativeButton(R.string.cancel, null);
            builder.setPositiveButton(R.string.dialog_button_new_address, new OpenAddressItemDialogListener(this));
            builder.show();
            payFragment.scrollView.scrollTo(0, 0);
        } else if (payFragment.overseaLayout.getVisibility() == View.VISIBLE || payFragment.overseaJumpLayout.getVisibility() == View.VISIBLE) {
            // A stored certificate name that differs from the address name opens the certificate
            // dialog; an empty name or a match falls to the generic card info toast.
            if(!TextUtils.isEmpty(payFragment.certificateName) && !TextUtils.equals(payFragment.certificateName,payFragment.address.mName)){
                PayFragment.showCertificateDialog(payFragment, payFragment.getString(R.string.erro_oversea_unkown_name));
            }else{
                ToastUtils.showToast(R.string.erro_oversea_unkown_cardinfo);
                payFragment.scrollView.scrollTo(0, 0);
            }
        } else {
            // pay type 3 requires an installed and usable WeChat client
            if(payFragment.payActivity.getPayType() == 3){
                if(!WeixinPay.getInstance().isWeixinAvailable(payFragment.payActivity)){
                    ToastUtils.showToast(R.string.pay_wx_faild);
                    payFragment.scrollView.scrollTo(0, 0);
                    return;
                }
            }
            // Presell orders check the remaining balance instead: for example, a remaining payment
            // of 0.0 is refused, while 0.01 passes.
            if (payFragment.hasPresellInfo()) {
                if (payFragment.remainingPayment <= 0.0) {
                    ToastUtils.showToast("尾款金额不能小于等于0", Toast.LENGTH_SHORT);
                    return;
                }
            } else if (payFragment.payActivity.payData.exchangeType != 1 && payFragment.payActivity.payData.getPayAmount() < 0) {
                ToastUtils.showToast("支付金额不能小于0", Toast.LENGTH_SHORT);
                return;
            }
            if (payFragment.payActivity.payData.exchangeType != 1) {  //普通交易
                payFragment.payActivity.submitPay();
            } else {    //兑换交易
                // Exchange trades need the pay mode box ticked before the coin cost confirmation
                // is shown; the trade itself is only created by ConfirmExchangeDialogListener.
                if (!payFragment.payActivity.payModeCheck.isChecked()) {
                    ToastUtils.showToast("请选择支付方式！", Toast.LENGTH_SHORT);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(payFragment.payActivity);
                    AlertDialog dialog = builder.setMessage("换购要扣除" + payFragment.payActivity.payData.coinCost + "米币，确认支付？").setCancelable(true)
                            .setPositiveButton("确定", new ConfirmExchangeDialogListener(this)).setNegativeButton("取消", null).create();
                    dialog.show();
                }
            }
        }
    }
}
