/*
 * Stand-in for the Tencent Bugly crash-report SDK (com.tencent.bugly.crashreport.CrashReport).
 * There is no Bugly server: initCrashReport installs a handler that writes an uncaught exception
 * (with the channel of the strategy) to the log and then passes it on to the handler that was there
 * before, so crashes behave as without the SDK.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static class UserStrategy {
        private String appChannel;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        String getAppChannel() {
            return appChannel;
        }
    }

    private static boolean installed;

    public static synchronized void initCrashReport(Context context, String appId, boolean debug, final UserStrategy strategy) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", "crash in " + t.getName() + " (channel "
                        + (strategy == null ? null : strategy.getAppChannel()) + ")", e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
