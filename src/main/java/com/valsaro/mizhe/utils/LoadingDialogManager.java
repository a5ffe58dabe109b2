/*
 * Shows at most one loading dialog at a time for the given context. showLoading does nothing while
 * a dialog is held, and the reference is cleared both by dismissLoading and by the dismiss
 * listener, so the next showLoading creates a new dialog.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.views.LoadingDialog;

/**
 * Loading提示浮层
 * 
 */
public final class LoadingDialogManager {
	private Context context;
	/**
	 * Package-private so LoadingDismissListener can clear it when the dialog is dismissed some
	 * other way.
	 */
	LoadingDialog dialog;

	public LoadingDialogManager(Context context) {
		if (context == null) {
			throw new RuntimeException(getClass().getName() + ": context can not be null");
		}
		this.context = context;
	}

	public final void showLoading() {
		if (dialog == null) {
			dialog = new LoadingDialog(context, R.string.loading);

			dialog.setOnDismissListener(new LoadingDismissListener(this));
			dialog.show();
		}
	}

	public final void dismissLoading() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
