/*
 * Turns shake detection back on when the result dialog closes, so the next shake can send another
 * request.
 */
package com.valsaro.mizhe.module.shake;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final ShakeActivity owner;
	
	DialogDismissListener(ShakeActivity activity){
		owner = activity;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.shakeDetector.register();
	}
}
