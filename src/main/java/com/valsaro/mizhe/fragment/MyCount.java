/*
 * Counts down the resend wait for the fragment's get-code button, keeping it disabled with a
 * seconds prefix and restoring it when done; each callback checks for a null button because
 * onDestroyView clears it.
 */
package com.valsaro.mizhe.fragment;

import android.os.CountDownTimer;

import com.valsaro.mizhe.R;

class MyCount extends CountDownTimer {

    public MyCount(BindMibeiAliPayFragment fragment, long millisInFuture,
            long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }
    
    final BindMibeiAliPayFragment fragment;

    @Override
    public void onFinish() {
        if (fragment.btnGetAuthCode != null) {
            fragment.btnGetAuthCode.setEnabled(true);
            fragment.btnGetAuthCode.setText(fragment.getString(R.string.get_auth_code));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.btnGetAuthCode != null) {
            fragment.btnGetAuthCode.setEnabled(false);
            // Integer division drops the remainder, e.g. 59500 ms shows (59).
            fragment.btnGetAuthCode.setText("(" + millisUntilFinished / 1000 + ")..." + fragment.getString(R.string.get_auth_code));
        }
    }
}
