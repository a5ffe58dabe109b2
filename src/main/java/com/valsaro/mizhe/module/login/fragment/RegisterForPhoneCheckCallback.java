/*
 * Handles the reply to RegisterForPhoneFragment's auth-code request. A message saying the phone is
 * already registered opens a dialog whose "go to login" button uses LoginDialogListener. Otherwise
 * the message is toasted: success starts the code button's countdown, and a failure carrying
 * check_code brings up the captcha. onComplete dismisses the loading dialog.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.login.model.CheckCommonData;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class RegisterForPhoneCheckCallback implements RequestListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneCheckCallback(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        CheckCommonData data = (CheckCommonData)result;
        // This is a plain text match on "已注册" (already registered) in the server message. An empty
        // or null message skips the dialog and takes the toast path.
        if (!TextUtils.isEmpty(data.message) && data.message.contains("已注册"))
            (new AlertDialog.Builder(this.fragment.getContext())).setMessage(data.message).setPositiveButton("去登录", new LoginDialogListener(this)).setNegativeButton("取消", null).show();
        else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
            // The countdown starts only on success, so a failed request leaves the button ready to
            // be tapped again.
            if (data.success) {
                this.fragment.authCodeButton.startCountdown();
            } else if (!TextUtils.isEmpty(data.check_code)) {
                this.fragment.connectionWatcher.showCaptcha(data.check_code);
                return;
            }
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
