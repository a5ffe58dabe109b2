/*
 * Dialog handler that only dismisses the dialog it is attached to; the stored settings activity is
 * never read.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class SettingsDismissClickListener implements android.content.DialogInterface.OnClickListener {
	final SettingNewActivity activity;
	SettingsDismissClickListener(SettingNewActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
