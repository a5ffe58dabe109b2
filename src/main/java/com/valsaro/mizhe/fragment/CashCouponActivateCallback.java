/*
 * Handles the server's reply to a cash-coupon activation for CashCouponFragment. On success it
 * refreshes the fragment, clears the input and closes the dialog. When the code is rejected it
 * gives the input an error background and shows the server's message. onComplete hides the loading
 * dialog.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class CashCouponActivateCallback implements RequestListener {

    final CashCouponFragment fragment;

    CashCouponActivateCallback(CashCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object object) {
        CommonData cashCoupon = (CommonData)object;
        if (cashCoupon.success) {
            fragment.refresh();
            ToastUtils.showToast("激活成功", Toast.LENGTH_SHORT);
            fragment.couponInput.setText("");
            fragment.dialog.dismiss();
        } else {
            // The error background and the visible tip stay in place until CashCouponTextWatcher
            // finds an empty text length and resets them.
            fragment.couponInput.setBackgroundResource(R.drawable.dialog_coupon_error);
            fragment.errorTip.setText(cashCoupon.message);
            fragment.errorTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onComplete() {
        fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity)fragment.getActivity()).handleException(e);
    }
}
