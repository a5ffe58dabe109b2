/*
 * Runnable that acts only while its host is both resumed and focused. It sends the collected
 * frame-skip data when the API level is above Jelly Bean and the config switch is on. Then it
 * calls FrameMonitorHost.notifyFrameReport with the host, whatever the API level.
 */
package com.valsaro.mizhe.utils.monitor.frame;

import android.os.Build;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;

final class DelayedFrameReport implements Runnable {
    final FrameMonitorHost owner;

    DelayedFrameReport(FrameMonitorHost host) {
        owner = host;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        if ((owner.resumed) && (owner.focused)) {
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) && (ConfigManager.getSharedInstance().isFrameSkipCheckOn())) {
                FrameRateMonitor.getInstance().report();
            }

            FrameMonitorHost.notifyFrameReport(owner);
        }
    }
}
