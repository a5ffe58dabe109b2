/*
 * Gson target of seven exposed fields, two ints and five strings, each read under its own name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class MizheAppInfo extends MizheModel {
	
	@Expose
	public int type;
	
	@Expose
	public int aid;
	
	@Expose
	public String tid;
	
	@Expose
	public String iid;
	
	@Expose
	public String target;
	
	@Expose
	public String detail;
	
	@Expose
	public String brandshop;

}
