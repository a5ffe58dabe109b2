/*
 * Closes the given dialog on a click, doing nothing when it is no longer showing; it starts no
 * further action.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.app.Dialog;
import android.view.View;

final class DismissDialogOnlyListener implements android.view.View.OnClickListener {
	
	final CartFragment fragment;
	final Dialog fDialog;
	
	DismissDialogOnlyListener(CartFragment cartFragment, Dialog dialog) {
		fragment = cartFragment;
		fDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(fDialog.isShowing())
			fDialog.dismiss();
	}
}
