/*
 * Gson model for one recommended app: an id, the Android link, package name, display name,
 * description, picture, package size and version as strings, a point value and has_download.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

/**
 * 推荐app
 * 
 * 
 */
public class RecomAppItem extends MizheModel {
	@Expose
	@SerializedName("app_id")
	public int appId;

	@Expose
	@SerializedName("android_link")
	public String androidLink;

	@Expose
	@SerializedName("packagename")
	public String packageName;

	@Expose
	@SerializedName("displayname")
	public String displayName;

	@Expose
	@SerializedName("description")
	public String description;

	@Expose
	@SerializedName("pic")
	public String pic;

	@Expose
	@SerializedName("pkgsize")
	public String pkgSize;

	@Expose
	@SerializedName("point")
	public int point;

	@Expose
	@SerializedName("pkgversion")
	public String pkgVersion;

	/**
	 * Kept as an int, as in the JSON; a missing key leaves it at 0.
	 */
	@Expose
	@SerializedName("has_download")
	public int hasDownload;

	public RecomAppItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
