/*
 * Holds the cart's list of promotion tips alongside the common reply fields.
 */
package com.valsaro.mizhe.model;

import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CartPromotionData extends CommonData {
	public List<CartPassMartTip> tips;

	public CartPromotionData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
