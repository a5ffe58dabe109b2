/*
 * Runs submitted tasks one after another on a single background-priority HandlerThread, reached
 * through one eagerly created singleton. Each task is wrapped so that a thrown Throwable is
 * printed instead of escaping onto the looper thread.
 */
package com.minebex.common.analyse;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

final class AnalyseExecutor {
    private static final AnalyseExecutor INSTANCE = new AnalyseExecutor();

    public static AnalyseExecutor getInstance() {
        return INSTANCE;
    }

    private final HandlerThread thread;
    private Handler handler;

    private AnalyseExecutor() {
        thread = new HandlerThread("analyse", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
    }

    /**
     * Creates the Handler lazily on first use and is synchronized, so concurrent first calls
     * create only one. The thread was started in the constructor, so getLooper has a looper to
     * return.
     */
    private synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public final synchronized void execute(Runnable task) {
        getHandler().post(new SafeRunnable(task));
    }

    private static final class SafeRunnable implements Runnable {
        private final Runnable delegate;

        SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            try {
                delegate.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
