/*
 * Closes the crash dialog when its positive button is tapped.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(CrashHandler owner) {
		this.owner = owner;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private final CrashHandler owner;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissing triggers the dialog's dismiss listener, which forwards the crash.
		dialog.dismiss();
	}
}
