/*
 * Handles the apply button in UseCouponFragment by queuing a CheckCouponRequest for the typed
 * coupon id. An empty input only shows a prompt. Otherwise a request goes out only when no earlier
 * check is still running and isUnavailableCoupon rejects nothing against the list given here. The
 * fragment's checkListener receives the response.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.net.request.CheckCouponRequest;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.List;

final class CouponApplyClickListener implements View.OnClickListener {
    final UseCouponFragment fragment;
    /**
     * The raw list given at construction; it is used only in the isUnavailableCoupon check.
     */
    final List coupons;

    CouponApplyClickListener(UseCouponFragment fragment, List list) {
        this.fragment = fragment;
        this.coupons = list;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        String input = this.fragment.couponInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToast(R.string.insert_coupon);
        } else if ((this.fragment.checkRequest == null || this.fragment.checkRequest.isFinished) && !UseCouponFragment.isUnavailableCoupon(this.coupons, input)) {
            this.fragment.checkRequest = new CheckCouponRequest();
            // The id is read again from the field, not from the already-checked input variable.
            this.fragment.checkRequest.setId(this.fragment.couponInput.getText().toString());
            this.fragment.checkRequest.setRequestListener(this.fragment.checkListener);
            this.fragment.addRequestToQueue(this.fragment.checkRequest);
            this.fragment.showLoadingDialog();
        }
    }
}
