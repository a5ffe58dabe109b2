/*
 * Plain tab icon holder with a label and normal and selected icon strings, carrying no Gson
 * annotations.
 */
package com.valsaro.mizhe.model;

public class TabIcon {
	public String desc;
	public String icon_normal;
	public String icon_selected;
}
