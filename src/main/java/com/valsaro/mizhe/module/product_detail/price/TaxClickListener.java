/*
 * Shows the overseas tax dialog on a tap. The dialog is built and bound to the detail on the first
 * tap only, then reused without rebinding.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.product_detail.sku.OverseaTaxDialog;

final class TaxClickListener implements View.OnClickListener {
	final FightPriceSection owner;

	TaxClickListener(FightPriceSection priceSection) {
		this.owner = priceSection;

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public final void onClick(View v) {
		if (this.owner.taxDialog == null) {
			this.owner.taxDialog = new OverseaTaxDialog(this.owner.context);
			this.owner.taxDialog.bindTaxInfo(this.owner.detail);
		}
		this.owner.taxDialog.show();
	}
}
