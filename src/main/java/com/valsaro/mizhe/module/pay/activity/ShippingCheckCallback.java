/*
 * Handles the reply to a shipping check, which is cast to ConfirmResult. A successful result
 * updates the shared ConfigManager and is then handed to PayActivity.onShippingChecked. A failed
 * one either reloads the page data or shows a dialog that closes the activity. onComplete
 * dismisses the loading dialog, and onError passes the exception to the activity.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.ConfirmResult;

final class ShippingCheckCallback implements RequestListener {
    final PayActivity activity;

    ShippingCheckCallback(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onComplete() {
        this.activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception paramException) {
        this.activity.handleException(paramException);
    }

    @Override
    public final void onSuccess(Object paramObject) {
        ConfirmResult localConfirmResult = (ConfirmResult) paramObject;
        if (localConfirmResult.success) {

            // 设置默认支付方式并刷新配置数据
            ConfigManager.getSharedInstance().setDefaultPayMethod(localConfirmResult.mDefaultPayMethod);
            // Stored pay methods are replaced only by a non-empty list, so an empty reply keeps
            // the earlier ones; promotions need only be non-null.
            if (localConfirmResult.mPayMethods != null && !localConfirmResult.mPayMethods.isEmpty()) {
                ConfigManager.getSharedInstance().setPayMethods(localConfirmResult.mPayMethods);
            }
            if (localConfirmResult.mPayPromotions != null) {
                ConfigManager.getSharedInstance().setPayPromotion(localConfirmResult.mPayPromotions);
            }
            PayActivity.onShippingChecked(this.activity, localConfirmResult);
            return;
        }

        // The "shipping_deny" case re-runs initData(false, ...) with the original intent extras;
        // TextUtils.equals also accepts a null data, which falls to the dialog branch.
        if (TextUtils.equals(localConfirmResult.data, "shipping_deny")){
            this.activity.initData(false, this.activity.getIntent().getExtras());
        } else {
            new AlertDialog.Builder(this.activity).setTitle(localConfirmResult.message).setPositiveButton("我知道了", new ShippingDenyDialogListener(this)).show();
        }
    }
}
