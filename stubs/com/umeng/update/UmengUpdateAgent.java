/*
 * Stand-in for the Umeng self-update SDK (com.umeng.update.UmengUpdateAgent). Umeng's update
 * server cannot be reached, so a check reports UpdateStatus.Timeout to the listener (on the main
 * thread), the same answer the SDK gives when its server does not answer. It never offers an update.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static boolean autoPopup = true;
    private static boolean onlyWifi = true;
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean value) {
        autoPopup = value;
    }

    public static void setUpdateOnlyWifi(boolean value) {
        onlyWifi = value;
    }

    public static void setUpdateListener(UmengUpdateListener value) {
        listener = value;
    }

    public static void update(Context context) {
        final UmengUpdateListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(UpdateStatus.Timeout, null);
            }
        });
    }
}
