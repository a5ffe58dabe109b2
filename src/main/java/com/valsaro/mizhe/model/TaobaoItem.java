/*
 * Plain holder of two strings, with no Gson annotations and no methods.
 */
package com.valsaro.mizhe.model;

public class TaobaoItem {
	public String mKeyWord;
	public String mImg;
}
