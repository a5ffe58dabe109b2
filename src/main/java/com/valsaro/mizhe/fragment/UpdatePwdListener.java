/*
 * Handles the result of the password update sent by ForgetByPhoneFragment: it hides that
 * fragment's loading dialog and reports either success or the server's message.
 */
package com.valsaro.mizhe.fragment;

import android.widget.Toast;

import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.activity.LoginActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

class UpdatePwdListener implements ApiRequestListener<CommonData> {
    final ForgetByPhoneFragment fragment;

    UpdatePwdListener(ForgetByPhoneFragment forgetByPhoneFragment) {
        fragment = forgetByPhoneFragment;
    }

    @Override
    public void onComplete() {
        if (fragment.mProgressDialog != null) {
            fragment.mProgressDialog.dismiss();
            fragment.mProgressDialog = null;
        }
    }

    @Override
    public void onSuccess(CommonData data) {
        // On success, the user is sent back to log in with the new password, but only while the
        // fragment is still attached to its activity.
        if (data.success) {
            if (fragment.getActivity() != null) {
                Toast.makeText(fragment.mApp, "修改密码成功,请登录", Toast.LENGTH_SHORT).show();
                ((LoginActivity) fragment.getActivity()).switchLoginFragment();
            }

        } else {
            // Failure toasts use the application context, so they do not need an attached
            // activity.
            Toast.makeText(fragment.mApp, data.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {
        // A detached fragment has no activity to handle the error, so the error is dropped.
        if (fragment.getActivity() != null) {
            ((BaseActivity) fragment.getActivity()).handleException(e);
        }
    }
}
