package com.valsaro.mizhe.utils.monitor.frame;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;

/**
 * Watches the app's activities for the frame monitor: the monitor counts skipped frames per page
 * while the app is in front, and the counts are reported once the app has gone to the background
 * (an activity paused and, half a second later, none resumed).
 * resumed: the app is in front; focused: a pause is waiting to be confirmed.
 */
public final class FrameMonitorHost implements Application.ActivityLifecycleCallbacks {

    private static final long BACKGROUND_CHECK_DELAY = 500;
    private static FrameMonitorHost instance;

    boolean resumed;
    boolean focused;
    private boolean monitoring;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = new DelayedFrameReport(this);

    private FrameMonitorHost() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static synchronized FrameMonitorHost getInstance() {
        if (instance == null) {
            instance = new FrameMonitorHost();
        }
        return instance;
    }

    /** The app went to the background and its frames were reported: the next resume starts again. */
    static void notifyFrameReport(FrameMonitorHost host) {
        host.resumed = false;
        host.focused = false;
        host.monitoring = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        focused = false;
        handler.removeCallbacks(report);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && ConfigManager.getSharedInstance().isFrameSkipCheckOn()) {
            FrameRateMonitor.getInstance().setPageName(activity.getClass().getSimpleName());
            if (!monitoring) {
                monitoring = true;
                FrameRateMonitor.start();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        focused = true;
        handler.removeCallbacks(report);
        handler.postDelayed(report, BACKGROUND_CHECK_DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
