/*
 * Handles the reply to RegisterFragment's registration request. Success stores the returned
 * session under the session preference key and calls clearSession. Failure dismisses and clears
 * the loading dialog, then toasts the message. onComplete does nothing, so within this class the
 * dialog is dismissed only on failure or error, and errors go to the hosting BaseActivity's
 * handleException.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class RegisterFragmentCallback implements RequestListener {

    final RegisterFragment fragment;

    RegisterFragmentCallback(RegisterFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData)result;
        if (data.success) {
            // The session string is kept in spareText before being written to preferences.
            this.fragment.spareText = data.data;
            PreferenceUtils.putString(this.fragment.mApp, "mizhe_pref_session", this.fragment.spareText);
            RegisterFragment.clearSession();
            return;
        } else {
            // The null test skips the dismissal when there is no dialog. After dismissing,
            // clearLoadingDialog is called on the fragment.
            if (this.fragment.loadingDialog != null) {
                this.fragment.loadingDialog.dismiss();
                RegisterFragment.clearLoadingDialog(this.fragment);
            }
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        // getActivity returns null once the fragment is detached, so the exception is passed to
        // BaseActivity only while the fragment is attached.
        if (this.fragment.getActivity() != null)
            ((BaseActivity)this.fragment.getActivity()).handleException(e);
        if (this.fragment.loadingDialog != null) {
            this.fragment.loadingDialog.dismiss();
            RegisterFragment.clearLoadingDialog(this.fragment);
        }
    }
}
