/*
 * Holds invite data from JSON: a link and an invite total as an int, plus a count and a share
 * total as strings.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class InviteDetail extends MizheModel
{

	@Expose
	public String	invite_link;
	@Expose
	public int		invite_sum;
	@Expose
	public String	count;
	@Expose
	public String	share_sum;

}
