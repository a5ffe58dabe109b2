/*
 * Developer switch handler that copies the checked state into LogUtils.warnEnabled and stores it
 * under dev_extoast. When checked, both are true; when unchecked, both are false.
 */
package com.valsaro.mizhe.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperExToastCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity developerActivity;

    DeveloperExToastCheckListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            LogUtils.warnEnabled = true;
            PreferenceUtils.putBoolean(this.developerActivity, "dev_extoast", true);
            // The early return keeps the unchecked branch below from overwriting the true values.
            return;
        }
        LogUtils.warnEnabled = false;
        PreferenceUtils.putBoolean(this.developerActivity, "dev_extoast", false);
    }
}
