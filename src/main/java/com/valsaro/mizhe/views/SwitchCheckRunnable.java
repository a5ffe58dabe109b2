/*
 * Applies a fixed checked state to a SwitchButton when run, so the change can be deferred by
 * posting this runnable.
 */
package com.valsaro.mizhe.views;

import com.valsaro.android.nuwa.Hack;

final class SwitchCheckRunnable implements Runnable {
	SwitchCheckRunnable(SwitchButton paramSwitchButton, boolean paramBoolean) {
		checked = paramBoolean;
		switchButton = paramSwitchButton;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public final void run() {
		switchButton.setChecked(checked);
	}

	final boolean checked;
	final SwitchButton switchButton;
}
