/*
 * Handles the trade-confirm reply for a direct purchase. On success it stores the pay settings in
 * ConfigManager, then opens PayActivity with the pending cart token, a quantity of one, the total
 * price, and the chosen carts and expenses; on failure it toasts any message.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.ConfirmResult;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.utils.ToastUtils;

final class GroupDetailConfirmListener implements RequestListener {
	final GroupDetailActivity activity;

	GroupDetailConfirmListener(GroupDetailActivity activity) {
		this.activity = activity;
		// Never runs; only keeps a reference to Hack.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onSuccess(Object result) {
		ConfirmResult res = (ConfirmResult) result;
		if (res.success) {
			Intent intent;
			ConfigManager.getSharedInstance().setDefaultPayMethod(res.mDefaultPayMethod);
			// The default pay method is always replaced, but a null or empty method list and null
			// promotions keep what ConfigManager already holds.
			if (!(res.mPayMethods == null || res.mPayMethods.isEmpty())) {
				ConfigManager.getSharedInstance().setPayMethods(res.mPayMethods);
			}
			if (res.mPayPromotions != null) {
				ConfigManager.getSharedInstance().setPayPromotion(res.mPayPromotions);
			}
			intent = new Intent(this.activity.getApplicationContext(), PayActivity.class);
			intent.putExtra("cate_ids", this.activity.mPendingToken);
			intent.putExtra("nums", "1");
			intent.putExtra("price", res.total_price);
			// Both price extras receive total_price, so price and origin_price are equal.
			intent.putExtra("origin_price", res.total_price);
			intent.putExtra("result", res);
			intent.putExtra("pay_direct", true);
			if (res.mCouponBrandIds != null && !res.mCouponBrandIds.isEmpty()) {
				StringBuilder builder = new StringBuilder();
				for (String brandId : res.mCouponBrandIds) {
					builder.append(brandId).append(",");
				}
				// Drops the trailing comma: ids "3" and "7" build "3,7," and leave "3,7"; the loop
				// ran at least once because the list was checked non-empty.
				builder.deleteCharAt(builder.length() - 1);
				intent.putExtra("coupon_brand_ids", builder.toString());
			}
			intent.putParcelableArrayListExtra("chosen_carts", res.cart_items);
			intent.putParcelableArrayListExtra("expenses", res.mExpenses);
			this.activity.startActivity(intent);
		} else if (!TextUtils.isEmpty(res.message)) {
			ToastUtils.showToast(res.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onError(Exception error) {
		this.activity.handleException(error);
	}

	@Override
	public final void onComplete() {
		this.activity.dismissLoadingDialog();
	}
}
