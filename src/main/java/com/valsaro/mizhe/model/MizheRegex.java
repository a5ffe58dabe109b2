/*
 * Gson model with a pattern string reg and an integer group, and no behaviour of its own.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

/**
 * Regex配置信息
 */
public class MizheRegex extends MizheModel{
    
	@Expose
	public String reg;
	
	@Expose
	public int group;

	public MizheRegex() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
