/*
 * Starts a coupon check request for the code typed into ShowCouponFragment, or shows a prompt when
 * the field is empty. The fragment's checkRequest field acts as a guard, so only one check is in
 * progress at a time. Responses go to the fragment's checkListener.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.net.request.CheckCouponRequest;
import com.valsaro.mizhe.utils.ToastUtils;

final class CheckCouponClickListener implements View.OnClickListener {
    final ShowCouponFragment fragment;

    CheckCouponClickListener(ShowCouponFragment showCouponFragment) {
        this.fragment = showCouponFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        if (TextUtils.isEmpty(this.fragment.couponCodeEdit.getText().toString())) {
            ToastUtils.showToast(R.string.insert_coupon);
        } else if (this.fragment.checkRequest == null || this.fragment.checkRequest.isFinished) {
            this.fragment.checkRequest = new CheckCouponRequest();
            this.fragment.checkRequest.setId(this.fragment.couponCodeEdit.getText().toString());
            this.fragment.checkRequest.setRequestListener(this.fragment.checkListener);
            this.fragment.addRequestToQueue(this.fragment.checkRequest);
            // The loading dialog is shown only after the request has been queued.
            this.fragment.showLoadingDialog();
        }
    }
}
