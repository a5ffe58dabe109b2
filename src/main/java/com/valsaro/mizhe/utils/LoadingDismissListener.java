/*
 * Clears the manager's dialog reference whenever the dialog is dismissed, including dismissals
 * that do not go through dismissLoading.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

final class LoadingDismissListener implements DialogInterface.OnDismissListener{

	final LoadingDialogManager manager;

	LoadingDismissListener(LoadingDialogManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		manager.dialog = null;
	}
}
