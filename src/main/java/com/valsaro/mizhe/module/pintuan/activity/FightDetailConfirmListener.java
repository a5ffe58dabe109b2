/*
 * Handles the trade-confirm response that follows a successful add-to-cart. On success it builds a
 * PayActivity intent with the cart id, quantity, total price, the confirm result and a JSON
 * pay_params block holding the group code. It stores the pay settings in ConfigManager and opens
 * the pay screen. On failure it shows the server message. The loading dialog opened before
 * add-to-cart is hidden in onComplete or onError.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class FightDetailConfirmListener implements RequestListener {
    final FightDetailActivity activity;

    FightDetailConfirmListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        ConfirmResult result = (ConfirmResult) obj;
        if (result.success) {
            Intent payIntent = new Intent(activity.getApplicationContext(), PayActivity.class);
            payIntent.putExtra("cate_ids", activity.cartId);
            payIntent.putExtra("nums", activity.cartNum + "");
            // Both price extras receive the same total_price value from the confirm result.
            payIntent.putExtra("price", result.total_price);
            payIntent.putExtra("origin_price", result.total_price);
            payIntent.putExtra("result", result);
            payIntent.putExtra("pay_direct", true);
            Map<String, Object> payParams = new HashMap();
            // payDirectType is boxed as an Integer, so the JSON holds a number, e.g.
            // {"payDirectType":8,"groupCode":"..."}.
            payParams.put("payDirectType", Integer.valueOf(8));
            payParams.put("groupCode", activity.getGroupCode());
            payIntent.putExtra("pay_params", JsonUtils.toJson(payParams));
            // Expenses are attached only when the list is non-empty, so an empty list leaves the
            // extra absent.
            if (!(result.mExpenses == null || result.mExpenses.isEmpty())) {
                payIntent.putParcelableArrayListExtra("expenses", result.mExpenses);
            }
            payIntent.putParcelableArrayListExtra("chosen_carts", result.cart_items);
            // The default pay method is always stored. The pay method list and promotions replace
            // the stored values only when the response has them, so earlier values survive a
            // response that omits them.
            ConfigManager.getSharedInstance().setDefaultPayMethod(result.mDefaultPayMethod);
            if (!(result.mPayMethods == null || result.mPayMethods.isEmpty())) {
                ConfigManager.getSharedInstance().setPayMethods(result.mPayMethods);
            }
            if (result.mPayPromotions != null) {
                ConfigManager.getSharedInstance().setPayPromotion(result.mPayPromotions);
            }
            // ConfigManager is updated before startActivity, so the values are already in place
            // when the pay screen is launched.
            activity.startActivity(payIntent);
            return;
        }
        ToastUtils.showToast(result.message, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onComplete() {
        // The dialog is hidden here rather than in onSuccess, so it closes on both the success and
        // the failure branch.
        activity.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        activity.dismissLoadingDialog();
        activity.handleException(e);
    }
}
