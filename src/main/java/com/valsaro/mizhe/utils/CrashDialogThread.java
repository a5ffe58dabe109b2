/*
 * Runs on its own thread to show a crash report dialog over the activity CrashHandler last
 * tracked. It turns up to three levels of the cause chain, with every stack frame, into one text.
 * It shows that text in an AlertDialog sized to the screen. Closing the dialog passes the crash on
 * to the earlier default handler through CrashDismissListener. If no live activity is available,
 * the crash is passed on right away.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

final class CrashDialogThread extends Thread {

	/**
	 * @param owner         The owner CrashHandler
	 * @param throwable    The throwable to show
	 * @param crashThread The crashed thread
	 */
	CrashDialogThread(CrashHandler owner, Throwable throwable, Thread crashThread) {
		this.owner = owner;
		this.throwable = throwable;
		this.crashThread = crashThread;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private final CrashHandler owner;
	private final Throwable throwable;
	private final Thread crashThread;

	@Override
	public final void run() {
		// Looper.prepare lets this thread create and show a dialog, and Looper.loop at the end
		// keeps it processing that dialog's events.
		Looper.prepare();

		String message = "";
		Throwable e = this.throwable;
		int i = 0;

		// Stops after three throwables. For A caused by B caused by C caused by D, only A, B and C
		// are written, and D is left out.
		while (e != null && i < 3) {
			message = message + "Cause by " + e.getClass().getSimpleName() + '\n' + e.getLocalizedMessage() + '\n' + '\n' + '\n';
			for (int j = 0; j < e.getStackTrace().length; j++) {
				message = message + e.getStackTrace()[j].toString() + '\n';
			}
			message = message + '\n' + '\n' + '\n';
			e = e.getCause();
			i++;
		}

		// The weak reference may already be cleared, and a finishing activity can't host the
		// dialog.
		Activity a = owner.currentActivity.get();
		if (a == null || a.isFinishing()) {
			// No activity to show the dialog over, so the crash goes straight to the earlier handler.
			if (owner.defaultHandler != null) {
				owner.defaultHandler.uncaughtException(crashThread, throwable);
			}
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(a).setTitle("出错了").setMessage(message).setCancelable(true)
				.setPositiveButton("确定", new DismissClickListener(this.owner)).create();
		dialog.setOnDismissListener(new CrashDismissListener(owner, crashThread, throwable));
		dialog.show();
		// Window attributes are changed after show(), so the full screen width and height apply to
		// the visible dialog.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = MizheUtils.getScreenWidth();
		params.height = MizheUtils.getScreenHeight();
		dialog.getWindow().setAttributes(params);
		((TextView) dialog.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
		Looper.loop();
	}
}
