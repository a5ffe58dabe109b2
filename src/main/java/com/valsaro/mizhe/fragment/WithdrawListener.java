/*
 * Handles the response to a request sent from ApplyWithdrawFragment. The server message is toasted
 * on every success callback, a successful result restarts the fragment's countdown, and a new
 * SmsCodeReader replaces the old one. onComplete dismisses the loading dialog and onError passes
 * the exception to the host BaseActivity.
 */
package com.valsaro.mizhe.fragment;

import android.widget.EditText;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.SmsCodeReader;
import com.valsaro.mizhe.utils.ToastUtils;

final class WithdrawListener extends SimpleListener {
    final ApplyWithdrawFragment fragment;

    WithdrawListener(ApplyWithdrawFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        final CommonData cData = (CommonData) data;
        ToastUtils.showToast(cData.message, Toast.LENGTH_SHORT);
        if(cData.success){
            // Any running timer is cancelled before a new one starts, so two countdowns never
            // update the fragment at once.
            if(fragment.countDownTimer != null){
                fragment.countDownTimer.cancel();
            }
            fragment.countDownTimer = fragment.new AuthCodeCountDown();
            fragment.countDownTimer.start();
        }

        // The previous reader is unregistered before it is replaced, and this happens whether or
        // not the result reported success.
        if (fragment.poller != null) {
            fragment.poller.unregister();
        }
        fragment.poller = new SmsCodeReader();
        SmsCodeReader reader = fragment.poller;
        fragment.getActivity();
        EditText authCode = fragment.authCodeEdit;
        SmsCodeReader.init();
    }

    @Override
    public final void onComplete() {
        fragment.dismissLoadingDialog();
    }

    /**
     * The host activity must be a BaseActivity, or this cast fails.
     */
    @Override
    public final void onError(Exception e) {
        ((BaseActivity) fragment.getActivity()).handleException(e);
    }
}
