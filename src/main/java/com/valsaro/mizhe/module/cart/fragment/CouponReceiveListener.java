/*
 * Handles the reply to a coupon claim made from the cart. Any coupon JSON in the reply is parsed,
 * cached and announced with an IndexHolder event. A real success then shows a toast with the
 * amount and reloads the cart; otherwise any server message is shown. Errors go to
 * ExceptionHelper.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.mizhe.data.IndexHolder;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandCommon;
import com.valsaro.mizhe.utils.CouponCache;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;

import de.greenrobot.event.EventBus;

final class CouponReceiveListener extends SimpleListener {

	final CartFragment fragment;
	
	CouponReceiveListener(CartFragment cartFragment) {
		fragment = cartFragment;
	}
	
	@Override
	public final void onSuccess(Object data) {
		CouponBrandCommon brandCommonModel = (CouponBrandCommon)data;
		// A blank Coupon keeps coupon non-null when the reply carries no data.
		Coupon coupon = new Coupon();
		if (!TextUtils.isEmpty(brandCommonModel.data)) {
			coupon = JsonUtils.fromJson3(brandCommonModel.data, com.valsaro.mizhe.model.Coupon.class);
			// Caching and the event happen whenever data is present, even if success is false.
			CouponCache.addCoupon(coupon);
			EventBus.getDefault().post(new IndexHolder(3));
		}
		// Success needs both the flag and a nonzero coupon_id. The toast wraps the denomination
		// formatted by MizheUtils.formatNumber in fixed text, and loadCart(true) refreshes the
		// cart.
		if (brandCommonModel.success && coupon.coupon_id != 0) {
			ToastUtils.showToast((new StringBuilder("\u60a8\u5df2\u9886\u53d6")).append(MizheUtils.formatNumber(coupon.denominations, 100)).append("\u5143\u7ea2\u5305").toString(), Toast.LENGTH_SHORT);
			fragment.loadCart(true);
		} else if (!TextUtils.isEmpty(brandCommonModel.message)) {
			ToastUtils.showToast(brandCommonModel.message, Toast.LENGTH_SHORT);
		}
	}

	@Override
	public final void onError(Exception e) {
		ExceptionHelper.handleException(e);
	}
}
