/*
 * Stand-in for the LeakCanary no-op build's RefWatcher (com.squareup.leakcanary.RefWatcher), which
 * the app only reads as RefWatcher.DISABLED: a watcher that watches nothing.
 */
package com.squareup.leakcanary;

public final class RefWatcher {

    public static final RefWatcher DISABLED = new RefWatcher();

    private RefWatcher() {
    }
}
