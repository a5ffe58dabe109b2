/*
 * Checks the withdraw form in ApplyWithdrawFragment on submit and passes a request to one of the
 * fragment's two static submit methods. The amount, auth code and password fields must each be
 * non-empty, and they are checked in that order. The amount is parsed into the fragment's ratio
 * field and converted to hundredths of a yuan. The code and password are joined into the passport
 * field. Amounts up to 10 go to submitSmallWithdraw with no balance check; larger ones are
 * compared with the fragment's amount first.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

final class ApplyWithdrawSubmitClickListener implements View.OnClickListener {
    final ApplyWithdrawFragment fragment;

    ApplyWithdrawSubmitClickListener(ApplyWithdrawFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        if (TextUtils.isEmpty(this.fragment.amountEdit.getEditableText().toString())) {
            ToastUtils.showToast("请输入提现金额", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(this.fragment.authCodeEdit.getEditableText().toString())) {
            ToastUtils.showToast("请输入验证码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(this.fragment.passwordEdit.getEditableText().toString())) {
            ToastUtils.showToast("请输入登录密码", Toast.LENGTH_SHORT);
        } else {
            try {
                // A non-numeric amount gets the same "enter amount" toast as an empty one, and the
                // method returns before passport is set.
                this.fragment.ratio = Float.valueOf(this.fragment.amountEdit.getEditableText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showToast("请输入提现金额", Toast.LENGTH_SHORT);
                return;
            }
            // The code and password are joined with three spaces. Passport is stored even when the
            // range checks below then reject the amount.
            this.fragment.passport = this.fragment.authCodeEdit.getEditableText().toString() + "   " + this.fragment.passwordEdit.getEditableText().toString();
            // The bounds are exclusive at 1 and inclusive at 500: 1 is rejected, 500 is accepted
            // and 500.01 is rejected.
            if (this.fragment.ratio <= 1.0f) {
                ToastUtils.showToast("请输入大于1元的金额", Toast.LENGTH_SHORT);
            } else if (this.fragment.ratio > 500.0f) {
                ToastUtils.showToast("每次提现最高为500元", Toast.LENGTH_SHORT);
            } else if (this.fragment.ratio <= 10.0f) {
                // Math.round of ratio times 100 turns 5.5 into 550. Amounts in this band skip the
                // comparison with fragment.amount.
                ApplyWithdrawFragment.submitSmallWithdraw(this.fragment, Math.round(this.fragment.ratio * 100.0f), this.fragment.passport);
            } else if (Math.round(this.fragment.ratio * 100.0f) > this.fragment.amount) {
                ToastUtils.showToast("提现金额不能大于您的余额", Toast.LENGTH_SHORT);
            } else {
                ApplyWithdrawFragment.submitWithdraw(this.fragment, Math.round(this.fragment.ratio * 100.0f), this.fragment.passport);
            }
        }
    }
}
