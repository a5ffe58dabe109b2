/*
 * Developer switch handler that stores the checked state under dev_time_uncheck. No in-memory flag
 * changes here.
 */
package com.valsaro.mizhe.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperTimeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity developerActivity;

    DeveloperTimeCheckListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(this.developerActivity, "dev_time_uncheck", isChecked);
    }
}
