/*
 * Extends PageModel and adds appItems, a list of RecomAppItem entries filled from rec_apps.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 推荐app列表
 * 
 * 
 */
public class RecomAppList extends PageModel {

	@Expose
	@SerializedName("rec_apps")
	public List<RecomAppItem> appItems;

    public RecomAppList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
