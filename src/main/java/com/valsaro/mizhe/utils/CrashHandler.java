/*
 * Installs itself as the default uncaught-exception handler and remembers the handler it replaced.
 * It registers lifecycle callbacks that store the most recently created or resumed activity as a
 * weak reference. On a crash with no activity tracked yet, the earlier handler gets the exception
 * directly. Otherwise CrashDialogThread shows the error over that activity and passes it on
 * afterwards. init must run before any crash can be caught.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;

import java.lang.ref.WeakReference;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Weak, so tracking an activity does not keep it in memory after it is gone.
	 */
	WeakReference<Activity> currentActivity;
	/**
	 * Captured in init. It is null if no default handler was set before.
	 */
	Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance;
	private Application application;

	/**
	 * Only the first call's application is kept, and later calls ignore their argument.
	 */
	public static CrashHandler getInstance(Application application) {
		if (instance == null) {
			instance = new CrashHandler(application);
		}
		return instance;
	}

	private CrashHandler(Application application) {
		this.application = application;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Saves the current default before replacing it, so crashes can later be forwarded to it.
	 */
	public final void init() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		application.registerActivityLifecycleCallbacks(new ActivityTracker());
	}

	@Override
	public final void uncaughtException(Thread t, Throwable e) {
		if (this.currentActivity == null) {
			// No activity to show the dialog over yet, so the crash goes straight to the earlier handler.
			if (e != null && defaultHandler != null) {
				defaultHandler.uncaughtException(t, e);
			}
			return;
		}
		Activity a = this.currentActivity.get();
		// A null throwable is ignored, and no dialog is shown.
		if (e != null) {
			new CrashDialogThread(this, e, t).start();
		}
	}

	/**
	 * Only onActivityCreated and onActivityResumed update the tracked activity. The other
	 * callbacks do nothing.
	 */
	private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

		private ActivityTracker() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public final void onActivityCreated(Activity activity, Bundle bundle) {
			CrashHandler.this.currentActivity = new WeakReference<>(activity);
		}

		@Override
		public final void onActivityStarted(Activity activity) {
		}

		@Override
		public final void onActivityResumed(Activity activity) {
			CrashHandler.this.currentActivity = new WeakReference<>(activity);
		}

		@Override
		public final void onActivityPaused(Activity activity) {
		}

		@Override
		public final void onActivityStopped(Activity activity) {
		}

		@Override
		public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		}

		@Override
		public final void onActivityDestroyed(Activity activity) {
		}
	}
}
