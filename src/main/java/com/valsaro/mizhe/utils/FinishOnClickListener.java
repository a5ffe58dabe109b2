/*
 * Dialog button listener bound to one activity; on click it finishes that activity only when its
 * shouldFinish flag is set, and otherwise leaves the activity open.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final boolean shouldFinish;
	
	FinishOnClickListener(Activity activity) {
		this.shouldFinish = false;
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (shouldFinish) {
			activity.finish();
		}
	}
}
