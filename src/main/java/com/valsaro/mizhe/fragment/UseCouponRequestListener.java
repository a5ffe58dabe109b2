/*
 * Handles the coupon check response for UseCouponFragment. A successful response's data is parsed
 * from JSON into a Coupon and checked against the fragment's totalFee and the coupon type. A
 * coupon that passes is handed back through returnCoupon. A failed response shows its own message.
 * onComplete dismisses the loading dialog, and onError passes the exception to the activity when
 * one is attached.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class UseCouponRequestListener extends SimpleListener {
    final UseCouponFragment fragment;

    UseCouponRequestListener(UseCouponFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        CommonData result = (CommonData) data;
        if (result.success) {
            Coupon coupon = JsonUtils.fromJson(result.data, Coupon.class);
            // A success whose data parses to null returns with no toast at all.
            if (coupon != null) {
                // The condition is checked first and is strict. A totalFee of 50 against a
                // condition of 100 is refused, while 100 against 100 passes on to the type check.
                if (this.fragment.totalFee < coupon.condition) {
                    ToastUtils.showToast(R.string.coupon_condition_not_match);
                    return;
                } else if (coupon.type == 1) {
                    ToastUtils.showToast(R.string.coupon_pc_only);
                    return;
                } else {
                    UseCouponFragment.returnCoupon(this.fragment, coupon);
                    return;
                }
            } else {
                return;
            }
        }
        // This is reached only when result.success is false.
        ToastUtils.showToast(result.message, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        BaseActivity activity = (BaseActivity) this.fragment.getActivity();
        if (activity != null) {
            activity.handleException(e);
        }
    }
}
