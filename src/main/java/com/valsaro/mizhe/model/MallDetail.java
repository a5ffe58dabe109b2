/*
 * Gson target for one mall's detail data, including its commission fields; it has no parcel
 * support.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallDetail extends MizheModel {
	
	/**
	 * Mapped from the key id rather than mall_id as in Mall, so the two classes read different
	 * JSON keys into fields of the same name.
	 */
	@Expose
	@SerializedName("id")
	public int mallId;

	@Expose
    public String name;
    
    @Expose
    public String desc;
    
    @Expose
    public String logo;
    
    @Expose
    public String domain;
    
    @Expose
    public String visited;
    
    @Expose
    public String union;
    
    @Expose
    @SerializedName("site_url")
    public String siteUrl;
    
    @Expose
    public int sort;
    
    /**
     * 商城返利类型.*
     */
    @Expose
    @SerializedName("commission_type")
    public int commissionType;
    
    /**
     * 具体的数字. See {@link #commissionType}.*
     */
    @Expose
    public float commission;
    
    @Expose
    @SerializedName("commission_desc")
    public String commissionDesc;
    
    @Expose
    @SerializedName("commission_note")
    public String commissionNote;
    
    @Expose
    @SerializedName("commission_mode")
    public int commissionMode;

}
