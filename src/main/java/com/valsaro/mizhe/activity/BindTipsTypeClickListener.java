/*
 * Opens the bind screen from the bind tips screen and expects a result back, using the navigator's
 * slide transition.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BindTipsTypeClickListener implements View.OnClickListener {
    final BindTipsActivity bindTipsActivity;

    BindTipsTypeClickListener(BindTipsActivity bindTipsActivity) {
        this.bindTipsActivity = bindTipsActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.bindTipsActivity, BindActivity.class);
        // The activity's current user is handed over under the "user" key, together with a fixed
        // type of 1.
        intent.putExtra("user", this.bindTipsActivity.user);
        intent.putExtra("type", 1);
        // The result comes back to the bind tips activity tagged with request code 1001.
        ActivityNavigator.startActivityForResultSlide(this.bindTipsActivity, intent, 1001);
    }
}
