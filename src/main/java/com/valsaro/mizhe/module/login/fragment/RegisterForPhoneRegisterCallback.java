/*
 * Handles the reply to a phone registration. On success it stores the returned session and the
 * phone as last username in preferences, logs a kPhoneRegister event, keeps the reply's popup on
 * the fragment and calls clearSession. On failure it toasts the server message. onComplete
 * dismisses the loading dialog, and errors go to ExceptionHelper.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.widget.Toast;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.login.model.RegisterData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class RegisterForPhoneRegisterCallback implements RequestListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneRegisterCallback(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        RegisterData data = (RegisterData)result;
        if (data.success) {
            // The session string goes into the fragment's account field before the preference
            // write, which reads it from there.
            this.fragment.account = data.data;
            PreferenceUtils.putString(this.fragment.mApp, "mizhe_pref_session", this.fragment.account);
            PreferenceUtils.putString(this.fragment.mApp, "preF_key_last_username", this.fragment.phone);
            MobclickAgent.onEvent(this.fragment.getActivity(), "kPhoneRegister");
            // The popup is saved as registerPopup before clearSession runs.
            this.fragment.registerPopup = data.popup;
            RegisterForPhoneFragment.clearSession();
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }
}
