/*
 * Handles the order-confirmation response. On success it packs the fragment's cart selection,
 * prices and coupon ids into an Intent for PayActivity. It also stores the returned pay settings
 * in ConfigManager and then opens the pay screen. A "shipping_deny" result goes to the fragment's
 * dedicated dialog; any other failure shows the message, logs it and reloads the cart.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import com.valsaro.mizhe.utils.ActivityNavigator;
import android.text.TextUtils;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class ConfirmOrderCallback implements RequestListener {

    @Override
    public final void onSuccess(Object obj) {
        ConfirmResult confirmResult = (ConfirmResult) obj;
        // Once the fragment is detached, the response is dropped, since every branch needs the
        // activity.
        if (fragment.getActivity() == null) {
            return;
        }
        if (confirmResult.success) {
            Intent intent = new Intent(fragment.getActivity(), PayActivity.class);
            // The selected cart ids travel under the key "cate_ids".
            intent.putExtra("cate_ids", fragment.cartIds);
            intent.putExtra("nums", fragment.nums);
            intent.putExtra("price", fragment.totalPrice);
            intent.putExtra("origin_price", fragment.originPrice);
            intent.putExtra("result", confirmResult);
            // This coupon value is a default. It is replaced below when the result carries its own
            // coupon ids.
            intent.putExtra("coupon_brand_ids", fragment.couponBrandIds);
            intent.putParcelableArrayListExtra("expenses", confirmResult.mExpenses);
            // A zero tax from the server falls back to the taxesPrice that the cart load stored on
            // the fragment.
            if (confirmResult.mTotalTaxes == 0) {
                confirmResult.mTotalTaxes = fragment.taxesPrice;
            }
            if (confirmResult.mCouponBrandIds != null && !confirmResult.mCouponBrandIds.isEmpty()) {
                // Joins the ids with commas and then drops the trailing one: ["12","34"] gives
                // "12,34," and then "12,34". The non-empty check keeps deleteCharAt in range.
                StringBuilder ids = new StringBuilder();
                for (String id : confirmResult.mCouponBrandIds) {
                    ids.append(id).append(",");
                }
                ids.deleteCharAt(ids.length() - 1);
                intent.putExtra("coupon_brand_ids", ids.toString());
            }
            // The default pay method is always stored. Pay methods are only stored when the list
            // is non-empty, and promotions when present, so earlier values survive otherwise.
            ConfigManager.getSharedInstance().setDefaultPayMethod(confirmResult.mDefaultPayMethod);
            if (confirmResult.mPayMethods != null && !confirmResult.mPayMethods.isEmpty()) {
                ConfigManager.getSharedInstance().setPayMethods(confirmResult.mPayMethods);
            }

            if (confirmResult.mPayPromotions != null) {
                ConfigManager.getSharedInstance().setPayPromotion(confirmResult.mPayPromotions);
            }

            // Checked cart items go along as a parcelable list.
            intent.putParcelableArrayListExtra("chosen_carts", fragment.getCheckedCartItems());
            ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
        } else if (TextUtils.equals(confirmResult.data, "shipping_deny")) {
            fragment.showConfirmFailedDialog(confirmResult);
        } else {
            // The acknowledgement button only dismisses the dialog. The failure is logged with its
            // message and the cart is reloaded so the list matches the server.
            new AlertDialog.Builder(fragment.getActivity()).setMessage(confirmResult.message).setPositiveButton("我知道了", new DismissDialogListener(this)).show();
            AnalyticsManager.peekInstance().trackEventInstant("cart_confirm_error", new ParamsBuilder().put("msg", confirmResult.message).getParams());
            fragment.loadCart(false);
        }
    }

    @Override
    public final void onComplete() {
        fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        // Exceptions only reach the host activity while the fragment is attached.
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
        }
    }

    final CartFragment fragment;

    ConfirmOrderCallback(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
