/*
 * Routes each TradeManager result to PayActivity by category: trade creation (1), update (2),
 * payment (3), status check (4), price processing (8), balance payment (9) and shipping check
 * (11). Each branch treats resultCode 0 as success, copies result data into payData or activity
 * fields, and moves the flow on. For example, creation success calls startPay and payment success
 * starts payChecker. Failures show dialogs or toasts, and the success paths also send analytics
 * events and remove a push tag.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.module.pay.manager.TradeManager;
import com.valsaro.mizhe.module.pay.model.PayResult;
import com.valsaro.mizhe.module.pay.model.ProcessResult;
import com.valsaro.mizhe.module.pay.model.TradeCreateResult;
import com.valsaro.mizhe.utils.AlarmUtils;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.TimeUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.LoadingDialog;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class TradeStatusListener implements TradeManager.TradeResultListener {
    final PayActivity activity;

    TradeStatusListener(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onResult(TradeManager.TradeResult paramTradeResult) {
        // Any other category leaves the switch with no effect; every listed case ends in return,
        // so none falls through.
        switch (paramTradeResult.category) {
            case 1:
                // The loading dialog closes before the result is examined, so it is gone on both
                // success and failure.
                this.activity.dismissLoadingDialog();
                if (paramTradeResult.resultCode == 0) {
                    // The new trade id is read from tradeManager.tradeInfo, not from the result
                    // data, and is then used in the later log lines and go-buy checks.
                    this.activity.payData.tradeId = this.activity.tradeManager.tradeInfo.tradeId;
                    this.activity.payData.createTime = TimeUtils.elapsedSince(0L);
                    LogUtils.info("tradeflow", "trade create success, " + this.activity.payData.tradeId);
                    // A payStatus of 1 skips startPay entirely and finishes at once with tab 4.
                    if (this.activity.payData.payStatus == 1) {
                        this.activity.onPayFinished(4);
                        return;
                    }
                    // Only trades created from the go-buy path are saved here; this is what later
                    // lets isGoBuyTrade choose the "right" volume event over "cart" in both
                    // payment-success branches.
                    if (this.activity.payData.fromGoBuy) {
                        PayActivity.saveGoBuyTrade(this.activity.payData.tradeId);
                        MobclickAgent.onEvent(MizheApplication.getApp(), "kTradeCreateByGoBuy");
                    }
                    // Payment starts before the notify and pay_trade analytics events are sent.
                    this.activity.startPay();
                    if (!TextUtils.isEmpty(MizheApplication.getApp().getPageUrl()))
                        MobclickAgent.onEvent(this.activity, "kNotifyOrder", MizheApplication.getApp().getPageUrl());
                    // The pay_trade event records trade id, price, pay channel and balance, with
                    // the three numbers boxed through Integer.valueOf.
                    AnalyticsManager.peekInstance().trackEvent("pay_trade", new ParamsBuilder().put("tradeId", this.activity.payData.tradeId).put("price", Integer.valueOf(this.activity.payData.getPrice())).put("payBank", Integer.valueOf(this.activity.payData.payChannel)).put("balance", Integer.valueOf(this.activity.payData.balance)).getParams());
                    return;
                }


                // fail & trades creation fail
                if(paramTradeResult.resultCode==4){
                    TradeCreateResult localTradeCreateResult3 = (TradeCreateResult)paramTradeResult.data;
                    PayActivity.showCreateFailDialog(this.activity, this.activity.getString(R.string.order_create_fail), localTradeCreateResult3.message, localTradeCreateResult3.mMSItems);
                    return;
                }

                if(paramTradeResult.resultCode==5){
                    TradeCreateResult createResult = (TradeCreateResult)paramTradeResult.data;
                    int i = 5;
                    try{
                        // The countdown is the number after the first colon in data: for
                        // "wait:30", indexOf gives 4, the substring starts at 5, and the result is
                        // 30. With no colon, indexOf is -1 and the whole string is parsed, so "12"
                        // gives 12.
                        i = Integer.parseInt(createResult.data.substring(1+createResult.data.indexOf(":")));
                    }catch(Exception ex){
                        if (LogUtils.enabled){
                            throw new RuntimeException("can not wait for " + createResult.data);
                        }else{
                            MobclickAgent.reportError(activity, "can not wait for " + createResult.data);
                        }
                    }
                    // This LoadingDialog is held only in a local variable, so the activity keeps
                    // no reference to it.
                    LoadingDialog dialog = new LoadingDialog( activity , createResult.message);
                    dialog.setCountdown(i);
                    dialog.show();
                }else{
                    // Any other nonzero code gets the generic create-fail dialog with the result's
                    // own message.
                    this.activity.showErrorDialog(this.activity.getString(R.string.order_create_fail), paramTradeResult.message);
                }
                return;
            case 2:
                this.activity.dismissLoadingDialog();
                // Update success goes straight to startPay; the trade id stays as it was.
                if (paramTradeResult.resultCode == 0) {
                    LogUtils.info("tradeflow", "trade update success, " + this.activity.payData.tradeId);
                    this.activity.startPay();
                    return;
                }
                // On failure the dialog cannot be cancelled, and its button opens HomeActivity
                // with from_pay and tab 3 and then closes this activity.
                Intent localObject = new Intent(this.activity, HomeActivity.class);
                localObject.putExtra("from_pay", true);
                localObject.putExtra("tab", 3);
                String str16 = this.activity.getString(R.string.order_pay_fail);
                String str17 = paramTradeResult.message;
                new AlertDialog.Builder(this.activity).setTitle(str16).setCancelable(false).setMessage(str17).setPositiveButton("确定", new OpenIntentListener(this.activity, localObject)).create().show();
                return;
            case 3:
                this.activity.dismissLoadingDialog();
                if (paramTradeResult.resultCode == 0) {
                    LogUtils.info("tradeflow", "trade pay success, " + this.activity.payData.tradeId);
                    // Payment success only starts payChecker; this branch neither finishes the
                    // activity nor calls onPayFinished.
                    this.activity.payChecker.start();
                    return;
                }
                // fail & pay
                AlarmUtils.setAlarm(1, "content://minebex/unpaid/alert", PushNotification.buildUnpayNotification(), 1200000L);
                ToastUtils.showToast(paramTradeResult.message, Toast.LENGTH_SHORT);
                // Failure ends with tab 2, the same value TabSwitchListener passes.
                this.activity.onPayFinished(2);
                return;
            case 4:
                // This branch does not dismiss the general loading dialog; instead it closes
                // payChecker's dialog when that dialog is showing.
                if (paramTradeResult.resultCode == 0){
                    LogUtils.info("tradeflow", "trade status done, " + this.activity.payData.tradeId);
                    if (AlarmUtils.hasAlarm(1, "content://minebex/unpaid/alert"))
                        AlarmUtils.cancelAlarm("content://minebex/unpaid/alert");
                    // Only a confirmed payment stores its channel under pref_pay_method.
                    PreferenceUtils.putInt(this.activity , "pref_pay_method", this.activity.payData.payChannel);
                    if (this.activity.payChecker.dialog.isShowing())
                        this.activity.payChecker.dialog.dismiss();
                    // payResult is replaced only when data is a PayResult; otherwise the previous
                    // value stays.
                    if ((paramTradeResult.data != null) && ((paramTradeResult.data instanceof PayResult)))
                        this.activity.payData.payResult = (PayResult)paramTradeResult.data;

                    // onPayFinished(4) runs before the analytics events, so they are sent after
                    // the finish has been requested.
                    this.activity.onPayFinished(4);

                    // Notify volume is counted only when a page URL is recorded, with the price as
                    // the event value.
                    if (!TextUtils.isEmpty(MizheApplication.getApp().getPageUrl())){
                        Map<String , String> map = new HashMap<String, String>();
                        map.put("source", MizheApplication.getApp().getPageUrl());
                        MobclickAgent.onEventValue(this.activity, "kNotifyVolume", map, this.activity.payData.getPrice());
                        MobclickAgent.onEvent(this.activity, "kNotifyPaySuccess");
                    }
                    if (PayActivity.isGoBuyTrade(activity.payData.tradeId)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("source", "right");
                        MobclickAgent.onEventValue(this.activity, "kRigntNowGoBuyVolume", map, activity.payData.getPrice());
                    }else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("source", "cart");
                        MobclickAgent.onEventValue(this.activity, "kCartGoBuyVolume", map, activity.payData.getPrice());
                    }
                    MizheApplication.getApp();
                    if(MizheApplication.isTodayActived()){
                        MobclickAgent.onEvent(activity, "kPaySuccessActive");
                    }
                    // The push tag is removed on each confirmed payment, both here and in the
                    // balance-pay branch.
                    XGPushManager.deleteTag(activity, "注册未购买");
                }else{
                    // A failed status check is passed to payChecker.onFailed, and this listener
                    // shows no dialog or toast of its own.
                    this.activity.payChecker.onFailed();
                }
                return;
            case 8:
                this.activity.dismissLoadingDialog();
                if (paramTradeResult.resultCode == 0) {
                    // balance, manfanDesc and couponDenominations go onto the activity, the
                    // payment figures onto payData, and expenses back onto the activity, all
                    // before refreshPayment and refreshBalance run.
                    ProcessResult localProcessResult = (ProcessResult)paramTradeResult.data;
                    this.activity.balance = localProcessResult.balance;
                    this.activity.manfanDesc = localProcessResult.manfan_desc;
                    this.activity.couponDenominations = localProcessResult.coupon_denominations;
                    LogUtils.info("tradeflow", "trade process success");
                    this.activity.payData.promotionTitle = localProcessResult.promotionTitle;
                    this.activity.payData.realPayment = localProcessResult.mRealPayment;
                    this.activity.payData.totalPayment = localProcessResult.mTotalPayment;
                    this.activity.payData.usedCashBalance = localProcessResult.mUsedCashBalance;
                    this.activity.payData.cashBalanceCost = localProcessResult.mCashBalanceCost;
                    this.activity.payData.cashBalanceText = localProcessResult.mCashBalanceText;
                    this.activity.payData.payment = localProcessResult.mPayment;
                    this.activity.expenses = localProcessResult.mExpenses;
                    this.activity.refreshPayment();
                    this.activity.refreshBalance();
                    return;
                }
                // Failure logs the error and shows a fixed dialog; the result's message is not
                // used here.
                LogUtils.error("tradeflow", "获取余额失败");
                this.activity.showErrorDialog("提示", "获取订单信息失败，请稍后再试");
                return;
            case 9: // balance pay result
                this.activity.dismissLoadingDialog();
                // Balance payment has no payChecker step: on success this branch calls
                // onPayFinished(4) directly.
                if (paramTradeResult.resultCode == 0) {
                    LogUtils.info("tradeflow", "trade balance pay success, " + this.activity.payData.tradeId);
                    if((paramTradeResult.data !=null)&&(paramTradeResult.data instanceof PayResult)){
                        this.activity.payData.payResult = (PayResult)paramTradeResult.data;
                    }

                    this.activity.onPayFinished(4);
                    // Here notify volume depends on the app being in the background rather than on
                    // a non-empty page URL, and no kNotifyPaySuccess event is sent.
                    if(MizheApplication.getApp().isInBackground()){
                        Map<String , String> map = new HashMap<String, String>();
                        map.put("source",MizheApplication.getApp().getPageUrl());
                        MobclickAgent.onEventValue(this.activity, "kNotifyVolume", map, this.activity.payData.getPrice());
                    }
                    if (PayActivity.isGoBuyTrade(activity.payData.tradeId)) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("source", "right");
                        MobclickAgent.onEventValue(this.activity, "kRigntNowGoBuyVolume", map, activity.payData.getPrice());
                    }else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("source", "cart");
                        MobclickAgent.onEventValue(this.activity, "kCartGoBuyVolume", map, activity.payData.getPrice());
                    }
                    XGPushManager.deleteTag(activity, "注册未购买");
                    return;
                }
                String str4 = this.activity.getString(R.string.order_pay_fail);
                String str5 = paramTradeResult.message;
                // The failure dialog cannot be cancelled; its button calls onPayFinished(2)
                // through TabSwitchListener.
                new AlertDialog.Builder(this.activity).setTitle(str4).setCancelable(false).setMessage(str5).setPositiveButton("确定", new TabSwitchListener(this.activity)).create().show();
                return;
            case 11:
                this.activity.dismissLoadingDialog();
                // data is cast before resultCode is checked, and a null result counts as failure
                // even when the code is 0.
                ConfirmResult localConfirmResult = (ConfirmResult)paramTradeResult.data;
                if ((paramTradeResult.resultCode == 0) && (localConfirmResult != null)) {
                    LogUtils.info("PayActivity", "shipping check success");
                    this.activity.applyConfirmResult(localConfirmResult);
                    this.activity.refreshPayment();
                    return;
                }
                // On failure, the tradeInfo cash balance, point fee and coupon are reset from the
                // activity's current confirmResult when there is one; then initialConfirmResult is
                // applied again and the message is toasted.
                if (this.activity.confirmResult != null) {
                    this.activity.tradeManager.tradeInfo.useCashBalance = this.activity.confirmResult.mUsedCashBalance;
                    this.activity.tradeManager.tradeInfo.usePointFee = this.activity.confirmResult.mUsedPointFee;
                    this.activity.tradeManager.tradeInfo.couponId = this.activity.confirmResult.mCouponId;
                }
                this.activity.applyConfirmResult(this.activity.initialConfirmResult);
                this.activity.refreshPayment();
                ToastUtils.showToast(paramTradeResult.message, Toast.LENGTH_SHORT);
                return;

        }
    }


}
