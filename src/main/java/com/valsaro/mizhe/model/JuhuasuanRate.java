/*
 * Holds one float that Gson reads from the JSON key max_rate.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JuhuasuanRate {
	
	@Expose
	@SerializedName("max_rate")
	public float maxRate;

}
