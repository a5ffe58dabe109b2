/*
 * Dismisses the owner's dialog when the close icon of the success layout is tapped.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

final class CloseSuccessListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	CloseSuccessListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
