/*
 * Holds one ad entry as Gson maps it from JSON, each field taking its key from its own name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class AdsResource extends MizheModel {

	@Expose
	public long begin;

	@Expose
	public long end;

	@Expose
	public String img;

	@Expose
	public String target;

	@Expose
	public int login;

	@Expose
	public String desc;

	@Expose
	public String data;

	@Expose
	public String ver;

}
