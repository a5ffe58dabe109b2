/*
 * Maps one system message from JSON: its text, a status code, the gmt_create value and an id.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 系统消息MODEL
 * 
 */
public class Message extends MizheModel {

	@Expose
	public String content;
	
	@Expose
	public int status;
	
	@Expose
	@SerializedName("gmt_create")
	public long gmtCreate;
	
	@Expose
	public int mid;

}
