/*
 * Counts quick taps on a view of AboutMizheActivity, keeping the tap time and count in that
 * activity's lastUploadTime and uploadCount fields. A pair of taps less than a second apart shows
 * a toast with the analytics and install channels and the app's version name and code. A gap of
 * more than a second, or a count above 2, resets both fields without counting the tap. Zero in
 * lastUploadTime means no tap is pending.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.tencent.stat.StatConfig;
import com.umeng.analytics.AnalyticsConfig;

final class AboutMizheClickListener implements View.OnClickListener {
    final AboutMizheActivity aboutActivity;

    AboutMizheClickListener(AboutMizheActivity activity) {
        aboutActivity = activity;
        // Boolean.FALSE unboxes to false, so the print never runs; the block only puts a reference
        // to Hack in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public final void onClick(View view) {
        // A tap that comes more than 1000 ms after the last counted one starts nothing: both
        // fields go back to zero and this tap is not counted. The != 0 check keeps the very first
        // tap from landing here.
        if (System.currentTimeMillis() - aboutActivity.lastUploadTime > 1000 && aboutActivity.lastUploadTime != 0) {
            aboutActivity.lastUploadTime = 0;
            aboutActivity.uploadCount = 0;
        } else if (aboutActivity.uploadCount > 2) {
            aboutActivity.lastUploadTime = 0;
            aboutActivity.uploadCount = 0;
        } else {
            ++aboutActivity.uploadCount;
            aboutActivity.lastUploadTime = System.currentTimeMillis();
            // Example: a tap at t=0 gives count 1 and time 0+; a tap at t=600 gives count 2. Both
            // fields reset here, before the toast, so the next tap starts a new pair.
            if (aboutActivity.uploadCount == 2) {
                aboutActivity.lastUploadTime = 0;
                aboutActivity.uploadCount = 0;
                String msg = String.format("umeng:%s, ta:%s, name:%s, code:%d",
                        AnalyticsConfig.getChannel(aboutActivity.getApplicationContext()),
                        StatConfig.getInstallChannel(aboutActivity.getApplicationContext()),
                        ChannelUtils.getVersionName(aboutActivity.getApplicationContext()),
                        ChannelUtils.getVersionCode(aboutActivity.getApplicationContext()));
                ToastUtils.showToast(msg, Toast.LENGTH_SHORT);
            }
        }

    }
}
