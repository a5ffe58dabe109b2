/*
 * Developer switch handler for the hxbeta option. Checking it turns on verbose and error logging
 * and stores true for both dev_hxbeta and dev_hxbeta_proxy. Unchecking turns both log flags off
 * and stores false for both keys.
 */
package com.valsaro.mizhe.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperHxBetaCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity developerActivity;

    DeveloperHxBetaCheckListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            LogUtils.verboseEnabled = true;
            LogUtils.errorEnabled = true;
            PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta", true);
            PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta_proxy", true);
            // The early return keeps the unchecked branch below from resetting these four values.
            return;
        }
        LogUtils.verboseEnabled = false;
        LogUtils.errorEnabled = false;
        PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta", false);
        PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta_proxy", false);
    }
}
