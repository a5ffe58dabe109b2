/*
 * Receives the result of a verification-code request for the phone-reset fragment and drives that
 * fragment's loading dialog and resend countdown.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

class AuthCodeListener implements ApiRequestListener<CommonData> {
    final ForgetByPhoneFragment fragment;

    AuthCodeListener(ForgetByPhoneFragment forgetByPhoneFragment) {
        fragment = forgetByPhoneFragment;
    }

    @Override
    public void onComplete() {
        // The fragment's dialog reference is cleared as well, so the next request starts from
        // null.
        if (fragment.mProgressDialog != null) {
            fragment.mProgressDialog.dismiss();
            fragment.mProgressDialog = null;
        }
    }

    @Override
    public void onSuccess(CommonData data) {

        // The server message is shown whether or not the request succeeded.
        Toast.makeText(fragment.getActivity(), data.message, Toast.LENGTH_LONG).show();

        if (data.success) {
            // The old countdown is cancelled first so that two timers never both rewrite the code
            // button. A fresh 60 s timer with 1 s ticks then starts.
            if (null != fragment.myCount) {
                fragment.myCount.cancel();
            }
            fragment.myCount = fragment.new MyCount(60000, 1000);
            fragment.myCount.start();
        }

    }

    @Override
    public void onError(Exception e) {
        BaseActivity activity = (BaseActivity) fragment.getActivity();
        // If the fragment is already detached there is no activity, and the error is dropped.
        if (activity != null) {
            activity.handleException(e);
        }
    }
}
