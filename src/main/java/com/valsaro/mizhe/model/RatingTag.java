/*
 * Gson model for one rating tag: an id from tag_id, a name, xing filled from cixing, a count and a
 * not_show_detail int.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

/**
 * 评分tag
 * 
 */
public class RatingTag extends MizheModel {
	@Expose
	@SerializedName("tag_id")
	public int id;

	@Expose
	public String name;

	@Expose
	@SerializedName("cixing")
	public int xing;

	@Expose
	public int count;

	@Expose
	public int not_show_detail;

    public RatingTag() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
