/*
 * Opens BindActivity from the account-safety screen when the bound view is tapped, passing "type"
 * 1 in the intent extras.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BindPhoneClickListener implements View.OnClickListener {
    final AccountSafeActivity activity;

    BindPhoneClickListener(AccountSafeActivity accountSafeActivity) {
        this.activity = accountSafeActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is not inspected, so every click launches the same intent with "type"
        // set to 1.
        Intent intent = new Intent(this.activity, BindActivity.class);
        intent.putExtra("type", 1);
        ActivityNavigator.startActivityHold(this.activity, intent);
    }
}
