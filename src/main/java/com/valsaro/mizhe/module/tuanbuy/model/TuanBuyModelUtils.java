/*
 * Has no members; the constructor only holds a block that never runs.
 */
package com.valsaro.mizhe.module.tuanbuy.model;

import com.valsaro.android.nuwa.Hack;

public final class TuanBuyModelUtils {

	public TuanBuyModelUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
