/*
 * Click handler that opens the bind screen for the user held by the bind tips screen, passing type
 * 2 and request code 1001 so the outcome comes back to the tips screen's result handling.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BindTipsBindClickListener implements View.OnClickListener {

    final BindTipsActivity activity;

    BindTipsBindClickListener(BindTipsActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BindActivity.class);
        intent.putExtra("user", activity.user);
        intent.putExtra("type", 2);
        ActivityNavigator.startActivityForResultSlide(activity, intent, 1001);
    }
}
