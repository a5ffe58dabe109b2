package com.valsaro.mizhe.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** App time for the area drivers (`*Path`): the main looper's clock moves while the app's threads run. */
public final class AppTime {

    private AppTime() {
    }

    /** Lets millis of app time pass in 50 ms steps, sleeping realSleepMillis of real time per step. */
    public static void idle(long millis, long realSleepMillis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(realSleepMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets app time pass, 100 ms at a time, until the condition holds (ten seconds of app time at most). */
    public static void until(java.util.function.BooleanSupplier condition) {
        for (long t = 0; t < 10000 && !condition.getAsBoolean(); t += 100) {
            idle(100, 40);
        }
    }

    /**
     * The next activity the app starts within millis of app time (steps of 100 ms, each idled by the
     * caller's idle), or null. With passOverUpdatePrompt the update SDK's prompt, which Home opens on
     * its own while a newer version is served, is passed over.
     */
    public static Intent nextStarted(long millis, boolean passOverUpdatePrompt, java.util.function.LongConsumer idle) {
        for (long t = 0; t <= millis; t += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && !(passOverUpdatePrompt
                    && String.valueOf(next.getComponent()).contains("android.update.UpdateDialogActivity"))) {
                return next;
            }
            idle.accept(100);
        }
        return null;
    }
}
