/*
 * Developer switch handler for the hxbeta proxy option. Checking it enables verbose logging only
 * and stores dev_hxbeta as true and dev_hxbeta_proxy as false. Unchecking clears both log flags
 * and both keys.
 */
package com.valsaro.mizhe.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperHxBetaProxyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity developerActivity;

    DeveloperHxBetaProxyCheckListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            LogUtils.verboseEnabled = true;
            // errorEnabled is set to false even when the switch is checked, unlike in the hxbeta
            // switch handler.
            LogUtils.errorEnabled = false;
            PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta", true);
            PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta_proxy", false);
            // The early return keeps the unchecked branch below from overwriting these values.
            return;
        }
        LogUtils.verboseEnabled = false;
        LogUtils.errorEnabled = false;
        PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta", false);
        PreferenceUtils.putBoolean(this.developerActivity, "dev_hxbeta_proxy", false);
    }
}
