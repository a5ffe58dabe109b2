/*
 * Handles the result of a coupon activation request for ShowCouponFragment. On success it reloads
 * the first coupon page, shows a success toast and clears the code input. Otherwise it shows the
 * message from the server. onComplete dismisses the loading dialog, and onError passes the
 * exception to the host BaseActivity.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class ActivateCouponCallback implements RequestListener<CommonData> {
    final ShowCouponFragment fragment;

    ActivateCouponCallback(ShowCouponFragment showCouponFragment) {
        this.fragment = showCouponFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(CommonData cData) {
        if (cData.success) {
            // The reload runs before the input is cleared, so the refreshed list can include the
            // coupon that was just activated.
            this.fragment.loadFirstPage();
            ToastUtils.showToast("激活成功", Toast.LENGTH_SHORT);
            this.fragment.couponCodeEdit.setText("");
            // Returning here skips the failure toast below.
            return;
        }
        ToastUtils.showToast(cData.message, Toast.LENGTH_SHORT);
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity) this.fragment.getActivity()).handleException(e);
    }
}
