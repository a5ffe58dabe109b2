/*
 * Handles the reply to an auth-code request started from LoginFragment. A failed reply only shows
 * its message as a toast. A successful one may open the bind screen with the returned token, and
 * may save any returned session before calling LoginFragment.clearCachedSession. onComplete closes
 * the fragment's loading dialog, and errors are passed to the hosting activity.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.AuthCodeData;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ToastUtils;

final class AuthCodeListener implements RequestListener {
    final LoginFragment fragment;

    AuthCodeListener(LoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object msg) {
        AuthCodeData authCodeData = (AuthCodeData) msg;
        // A failed reply stops here, so neither the token nor the session in it is used.
        if (!authCodeData.success) {
            ToastUtils.showToast(authCodeData.message, Toast.LENGTH_SHORT);
            return;
        }
        // The token and the session are checked separately, so one reply can both open the bind
        // screen and save a session.
        if (!TextUtils.isEmpty(authCodeData.token))
            LoginFragment.startBindActivity(this.fragment, authCodeData.token);
        //存储session
        if (!TextUtils.isEmpty(authCodeData.session)) {
            PreferenceUtils.putString(this.fragment.getActivity(), "mizhe_pref_session", authCodeData.session);
            LoginFragment.clearCachedSession();
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
        return;
    }

    /**
     * This needs the fragment to be attached to a BaseActivity; otherwise the cast or the
     * getActivity result fails.
     */
    @Override
    public final void onError(Exception exception) {
        ((BaseActivity) this.fragment.getActivity()).handleException(exception);
    }

}
