/*
 * Gson-mapped wrapper around the vips list of VipInfo entries; the list is null when the key is
 * absent.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class VipInfos extends MizheModel{
	@Expose
	public List<VipInfo> vips;

	public VipInfos() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
