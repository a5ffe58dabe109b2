/*
 * Dismisses the owner's dialog; bound to the single button shown for failure counts other than 2.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

final class ConfirmFailListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	ConfirmFailListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
