/*
 * View click handler that closes the dialog given at construction, checking isShowing first so
 * that a dialog already closed is left alone.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    
	final CartFragment fragment;
	final Dialog receiveDialog;

	DismissDialogClickListener(CartFragment cartFragment, Dialog dialog) {
		fragment = cartFragment;
		receiveDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(receiveDialog.isShowing())
			receiveDialog.dismiss();
	}
}
