/*
 * Handles the reply to a FastLoginFragment request that sends a verification code. The server
 * message is always shown as a toast. Success starts the send-code button's countdown, and a
 * failure that carries a check_code opens the captcha layer with it.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class FastLoginListener implements RequestListener {
    final FastLoginFragment fragment;

    FastLoginListener(FastLoginFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object msg) {
        final CheckCommonData loginData = (CheckCommonData) msg;

        // The toast comes before the branch, so success and failure both show the server message.
        ToastUtils.showToast(loginData.message, Toast.LENGTH_SHORT);
        // On success the countdown starts and the captcha step is skipped.
        if (loginData.success) {
            this.fragment.sendCodeButton.startCountdown();
            return;
        }
        //验证码不为空,显示验证码弹层
        if (!TextUtils.isEmpty(loginData.check_code))
            this.fragment.smsObserver.showCaptcha(loginData.check_code);
    }

    @Override
    public final void onComplete() {
        this.fragment.dismissLoadingDialog();
        return;
    }

    /**
     * Errors go to the shared ExceptionHelper, not to the hosting activity.
     */
    @Override
    public final void onError(Exception exception) {
        ExceptionHelper.handleException(exception);
    }
}
