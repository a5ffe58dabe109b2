/*
 * Toggles the reminder for the group-buy item: when collectState is 1 it cancels, otherwise it
 * adds, passing an empty message in both cases.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ReminderClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    ReminderClickListener(GroupDetailActivity groupDetailActivity) {
        this.activity = groupDetailActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Any collectState other than 1, including 0, is treated as not yet set.
        if (this.activity.collectState == 1) {
            this.activity.cancelCollection("");
        } else {
            this.activity.addCollection("");
        }
    }
}
