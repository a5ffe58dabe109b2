/*
 * Handles the Alipay bind tap on the bind tips screen. Until a phone and an email are present it
 * only shows a toast; after that it opens BindActivity with the user and "type" 3.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ToastUtils;

final class BindTipsAlipayClickListener implements View.OnClickListener {
    final BindTipsActivity bindTipsActivity;

    BindTipsAlipayClickListener(BindTipsActivity bindTipsActivity) {
        this.bindTipsActivity = bindTipsActivity;
        // Boolean.FALSE unboxes to false, so this branch never runs; it only makes the class refer
        // to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The phone check comes first. A phone number of only spaces counts as missing.
        if (this.bindTipsActivity.user.tel == null || this.bindTipsActivity.user.tel.trim().equals("")) {
            ToastUtils.showToast(R.string.bind_phone);
        } else if (this.bindTipsActivity.user.userName == null || this.bindTipsActivity.user.userName.endsWith("@open.mizhe")) {
            ToastUtils.showToast(R.string.bind_email);
        } else {
            Intent intent = new Intent(this.bindTipsActivity, BindActivity.class);
            intent.putExtra("user", this.bindTipsActivity.user);
            intent.putExtra("type", 3);
            // The result comes back to the activity under request code 1001.
            ActivityNavigator.startActivityForResultSlide(this.bindTipsActivity, intent, 1001);
        }
    }
}
