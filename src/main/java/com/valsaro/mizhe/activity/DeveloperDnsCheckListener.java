/*
 * Developer switch handler that sets LogUtils.traceEnabled to the new checked state and stores the
 * same value under dev_http_dns.
 */
package com.valsaro.mizhe.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

final class DeveloperDnsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity developerActivity;

    DeveloperDnsCheckListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtils.traceEnabled = isChecked;
        // The in-memory flag is set before the preference is written, and both get the same value
        // on every toggle.
        PreferenceUtils.putBoolean(this.developerActivity, "dev_http_dns", isChecked);
    }
}
