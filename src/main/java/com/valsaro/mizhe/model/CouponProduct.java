/*
 * One entry of Coupon.couponProducts, read from limit_items: an item id and a url.
 */
package com.valsaro.mizhe.model;

import com.valsaro.android.nuwa.Hack;

public class CouponProduct extends MizheModel {

	public int iid;

	public String url;


	public CouponProduct(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
