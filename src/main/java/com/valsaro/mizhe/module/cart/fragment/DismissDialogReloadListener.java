/*
 * On a click it closes the given dialog if it is still showing, then calls fragment.goToCheckout
 * even when the dialog was already closed.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.app.Dialog;
import android.view.View;

final class DismissDialogReloadListener implements android.view.View.OnClickListener {

	final CartFragment fragment;
	final Dialog receiveDialog;
	
	DismissDialogReloadListener(CartFragment cartFragment, Dialog dialog) {
		fragment = cartFragment;
		receiveDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if(receiveDialog.isShowing()) {
			receiveDialog.dismiss();
		}
		fragment.goToCheckout();
	}
}
