/*
 * Developer switch handler that stores the checked state as the https_gate preference and then
 * applies it at once through DeveloperActivity.switchHttpsGate.
 */
package com.valsaro.mizhe.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperHttpsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity developerActivity;

    DeveloperHttpsCheckListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.putBoolean(this.developerActivity, "https_gate", isChecked);
        // The preference is written first, and the gate is switched second with the same value.
        DeveloperActivity.switchHttpsGate(isChecked);
    }
}
