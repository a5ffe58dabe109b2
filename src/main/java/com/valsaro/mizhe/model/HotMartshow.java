/*
 * Describes one martshow event as parsed by Gson. No field has @SerializedName, so each JSON key
 * must match its field name exactly, such as start_time or event_id.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;

public class HotMartshow extends MizheModel
{

	@Expose
	public long	 start_time;
	@Expose
	public String	label_img_tr;
	@Expose
	public String	title;
	@Expose
	public String	logo;
	@Expose
	public String	banner;
	@Expose
	public String	sbanner;
	@Expose
	public int		discount;
	@Expose
	public String	promotion;
	@Expose
	public long		end_time;
	@Expose
	public String	um_promotion;
	@Expose
	public int		type;
	@Expose
	public int		event_id;
	@Expose
	public String	brand;
}
