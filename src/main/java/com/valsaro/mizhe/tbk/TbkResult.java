/*
 * Holds one parsed TBK response. Which fields are filled depends on the api name, and mSuccess
 * tells whether parsing found data.
 */
package com.valsaro.mizhe.tbk;

import com.valsaro.android.nuwa.Hack;

import java.io.Serializable;

public class TbkResult implements Serializable {
	public boolean mRebate;
	public boolean mSuccess;
	
	public String mClickUrl;
	
	public String mNumIID;
	public String mDetailUrl;
	public String mTitle;
	public String mPrice;
	public double mPriceNum;
	public long mStock;
	public String mShopNick;
	public String mShopUrl;
	public String mPicUrl;

	public TbkResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
