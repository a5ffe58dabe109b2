package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.app.AlertDialog;

public final class PermissionDialog {
	/**
	 * Shows a permission Dialog
	 * @param context
	 * @param msgId The dialog message
	 */
	public static void showPermissionDialog(Activity context, int msgId) {
		// A null activity shows nothing. The dialog cannot be cancelled, so it closes only through
		// one of its two buttons.
		if (context != null) {
			new AlertDialog.Builder(context)
			.setTitle("权限申请")
			.setCancelable(false)
			.setMessage(msgId)
			.setPositiveButton("去设置", new OpenSettingsClickListener(context))
			.setNegativeButton("取消", new FinishOnClickListener(context))
			.show();
		}
	}
}
