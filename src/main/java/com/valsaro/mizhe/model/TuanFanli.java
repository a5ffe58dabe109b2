/*
 * Plain item summary with id, iid, title, image and price; its fields carry no Gson annotations.
 */
package com.valsaro.mizhe.model;

public class TuanFanli extends MizheModel {
	public int tuan_id;
	public String iid;
	public String title;
	public String img;
	public float price;
}
