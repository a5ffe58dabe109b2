/*
 * Handles the server reply to FastLoginFragment's fast-login check. A successful reply stores the
 * returned session and the entered phone in preferences. A reply whose data is "register" moves
 * the user to FastRegisterFragment, carrying the phone and code. Any other reply is shown as a
 * toast. onComplete dismisses the fragment's loading dialog, and exceptions go to ExceptionHelper.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class FastLoginCallback implements RequestListener {

    final FastLoginFragment fragment;

    FastLoginCallback(FastLoginFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        CheckCommonData data = (CheckCommonData)result;
        if (data.success) {
            // The session is set on the fragment first, because the preference write below reads
            // it back from that field.
            this.fragment.session = data.data;
            PreferenceUtils.putString(this.fragment.mApp, "mizhe_pref_session", this.fragment.session);
            PreferenceUtils.putString(this.fragment.mApp, "preF_key_last_username", this.fragment.phone);
            FastLoginFragment.clearSession();
        } else if (TextUtils.equals("register", data.data)) {
            Bundle bundle = new Bundle();
            // The code and phone already entered here are passed on under "authCode" and "phone",
            // so the register screen receives them.
            bundle.putString("authCode", this.fragment.code);
            bundle.putString("phone", this.fragment.phone);
            ((LoginActivity)this.fragment.getActivity()).fragmentSwitcher.replaceFragmentWithAnimation(FastRegisterFragment.class.getName(), bundle, R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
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
