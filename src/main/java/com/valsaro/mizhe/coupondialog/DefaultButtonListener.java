/*
 * Fallback click handler set by ThemeDialog.bindButton; it dismisses the owner's dialog and skips
 * the call while that field is still null.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

final class DefaultButtonListener implements View.OnClickListener {
	
	final ThemeDialog owner;

	DefaultButtonListener(ThemeDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.dialog != null) {
			owner.dialog.dismiss();
		}
	}
	
}
