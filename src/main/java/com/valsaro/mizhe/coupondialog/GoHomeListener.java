/*
 * Dismisses the owner's dialog; bound to the left button of the count-0 success layout.
 */
package com.valsaro.mizhe.coupondialog;

import android.view.View;

final class GoHomeListener implements View.OnClickListener {
	final BrandCouponDialog owner;

	GoHomeListener(BrandCouponDialog dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.dialog.dismiss();
	}
}
