/*
 * Handles a tap on the account-safety bind entry for one user's info: it checks the phone and then
 * the user name, and either shows a prompt or opens BindActivity.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class AccountSafeBindClickListener implements View.OnClickListener {
    final AccountSafeActivity activity;
    final MIUserInfo info;

    AccountSafeBindClickListener(AccountSafeActivity accountSafeActivity, MIUserInfo mIUserInfo) {
        activity = accountSafeActivity;
        info = mIUserInfo;
    }

    @Override
    public final void onClick(View view) {
        // The phone is checked first, so a user who lacks both a phone and a usable user name sees
        // only the bind_phone prompt.
        if (TextUtils.isEmpty(info.tel)) {
            ToastUtils.showToast(R.string.bind_phone);
        } else if (TextUtils.isEmpty(info.userName) || info.userName.endsWith("@open.mizhe")) {
            ToastUtils.showToast(R.string.bind_email);
        } else {
            Intent intent = new Intent(activity, BindActivity.class);
            intent.putExtra("type", 3);
            ActivityNavigator.startActivityHold(activity, intent);
        }
    }
}
