/*
 * Gson target of nine exposed fields, with begin and end held as long values; it does not extend
 * MizheModel.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class SplashAds {
	
	@Expose
	public String bg;
	
	@Expose
	public String ver;
	
	@Expose
	public int login;
	
	@Expose
	public String img;
	
	@Expose
	public String target;
	
	@Expose
	public String desc;
	
	@Expose
	public String data;
	
	@Expose
	public long begin;
	
	@Expose
	public long end;

}
