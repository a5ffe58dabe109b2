/*
 * Gson target holding the list under the malls key plus a count.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallItems  extends MizheModel {
	
	@Expose
	@SerializedName("malls")
	public List<Mall> mallList;
	
	@Expose
	public int count;

}
