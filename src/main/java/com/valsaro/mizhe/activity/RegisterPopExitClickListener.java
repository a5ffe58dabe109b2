/*
 * Dialog handler on the registration-success popup that only closes RegisterPopDialogActivity by
 * calling finish(); unlike RegisterSuccessClickListener, it logs no event.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class RegisterPopExitClickListener implements
		android.content.DialogInterface.OnClickListener {
    /**
     * 注册成功弹窗 Activity
     */
	final RegisterPopDialogActivity activity;

	RegisterPopExitClickListener(RegisterPopDialogActivity activity) {
		super();
		this.activity = activity;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	    activity.finish();
	}
}
