/*
 * Handles a click on the account security screen by opening the password change screen through the
 * navigator's hold-style start.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AccountSafeModifyClickListener implements View.OnClickListener {
    final AccountSafeActivity accountSafeActivity;

    AccountSafeModifyClickListener(AccountSafeActivity accountSafeActivity) {
        this.accountSafeActivity = accountSafeActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The activity is passed twice: once as the Intent's context and once as the activity that
        // starts the next screen.
        ActivityNavigator.startActivityHold(this.accountSafeActivity, new Intent(this.accountSafeActivity, ModifyPasswordActivity.class));
    }
}
