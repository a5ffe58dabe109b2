/*
 * Confirms the verification code typed into PayActivity's verifyCodeEdit: empty text shows a toast
 * and stops, and any other text goes to PayActivity.submitVerifyCode.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

final class VerifyCodeConfirmListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    VerifyCodeConfirmListener(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // Only an empty string is rejected; whitespace-only input such as " " passes and is
        // submitted unchanged.
        if (TextUtils.isEmpty(this.activity.verifyCodeEdit.getText().toString())) {

            ToastUtils.showToast("验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        PayActivity.submitVerifyCode(this.activity, this.activity.verifyCodeEdit.getText().toString());
    }
}
