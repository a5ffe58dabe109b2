/*
 * Gson target holding a single int read from the vote key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class VoteState extends MizheModel {
	
	@Expose
	public int vote;

}
