/*
 * Data for one search label; SearchLableLayout shows its title and highlights type 1.
 */
package com.valsaro.mizhe.module.search.model;

import com.valsaro.mizhe.model.MizheModel;

public class SearchItem extends MizheModel {

	public String title;

	public String data;

	public int type;

	public String target;
}
