/*
 * Dialog handler whose onClick is empty; it keeps a reference to the settings activity but never
 * reads it.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class NoopClickListener implements
		android.content.DialogInterface.OnClickListener {
	final SettingNewActivity activity;

	NoopClickListener(SettingNewActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
