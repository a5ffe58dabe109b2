/*
 * Positive button of the guest login prompt built in BuyClickListener. It opens LoginActivity.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class LoginDialogListener implements DialogInterface.OnClickListener {
    final BuyClickListener owner;

    LoginDialogListener(BuyClickListener owner) {

        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Only opens login. Unlike the cancel button, it does not call goToTaobao, so the purchase
        // does not continue from this tap.
        Intent intent = new Intent(this.owner.activity, LoginActivity.class);
        ActivityNavigator.startActivityHold(this.owner.activity, intent);
    }
}
