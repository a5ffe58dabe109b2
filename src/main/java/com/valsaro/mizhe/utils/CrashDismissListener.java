/*
 * Hands the crash to CrashHandler's earlier default handler once the crash dialog is dismissed.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class CrashDismissListener implements DialogInterface.OnDismissListener {
	CrashDismissListener(CrashHandler owner, Thread thread, Throwable throwable) {
		this.owner = owner;
		this.thread = thread;
		this.throwable = throwable;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private final CrashHandler owner;
	private final Thread thread;
	private final Throwable throwable;

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Called for every dismissal, whether from the button, the back key, or a cancel, because
		// the dialog is cancelable.
		owner.defaultHandler.uncaughtException(thread, throwable);
	}
}
