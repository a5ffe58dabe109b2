/*
 * A product inside a brand shop. Gson fills it from the JSON keys named in @SerializedName, and it
 * travels between components as a Parcelable through BrandProductCreator. writeToParcel writes
 * eleven strings as one array, then four ints, two floats and two longs, and the Parcel
 * constructor reads them back in exactly that order. The two sides must therefore change together.
 * shopId, shopDes, shopStartTime and shopEndTime have no JSON mapping here.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandProduct extends MizheModel implements Parcelable {

	@Expose
	@SerializedName("num_iid")
	public String productNumIId; // 商品id

	public String shopId;
	
	@SerializedName("img")
	@Expose
	public String productPic; // 商品图片

	@SerializedName("title")
	@Expose
	public String productName; // 商品名

	@SerializedName("discount")
	@Expose
	public String productDis;

	public String shopDes; // 一句话描述

	@SerializedName("brand_id")
	@Expose
	public String productBrandId; // 品牌id
	
	@SerializedName("label_img")
	@Expose
	public String labelImg; // 标签 图片
	
	@Expose
	public String tip; // 标签 文字
	
	@SerializedName("encrypt_aid")
	@Expose
	public String encryptAid;
	
	@SerializedName("encrypt_bid")
	@Expose
	public String encryptBid;
	
	@SerializedName("status")
	@Expose
	public int productStatus; // 商品状态

	@SerializedName("clicks")
	@Expose
	public int productVolumn;

	@SerializedName("postage_type")
	@Expose
	public int productPostageType;

	@Expose
	public int origin;

	@SerializedName("price")
	@Expose
	public float productPrice;

	@SerializedName("price_ori")
	@Expose
	public float productOriPrice;

	public long shopEndTime;

	public long shopStartTime;

	/**
	 * Android finds this static field to rebuild instances, and it delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<BrandProduct> CREATOR = new BrandProductCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outParcel, int flags) {
		// The position of each string in this array is its slot in the parcel, and it must match
		// the strs index that the constructor assigns from.
		String[] strs = { this.productNumIId, this.shopId, this.productPic, this.productName, this.productDis,
				this.shopDes, this.productBrandId, this.labelImg, this.tip,this.encryptAid, this.encryptBid };

		outParcel.writeStringArray(strs);
		outParcel.writeInt(this.productStatus);
		outParcel.writeInt(this.productVolumn);
		outParcel.writeInt(this.productPostageType);
		outParcel.writeInt(this.origin);

		outParcel.writeFloat(this.productPrice);
		outParcel.writeFloat(this.productOriPrice);

		outParcel.writeLong(this.shopEndTime);
		outParcel.writeLong(this.shopStartTime);
	}

	public BrandProduct() {
	}

	public BrandProduct(Parcel in) {
		// The length must stay 11, because readStringArray throws when the array given differs in
		// length from the one written.
		String[] strs = new String[11];
		in.readStringArray(strs);
		productNumIId = strs[0];
		shopId = strs[1];
		productPic = strs[2];
		productName = strs[3];
		productDis = strs[4];
		shopDes = strs[5];
		productBrandId = strs[6];
		labelImg = strs[7];
		tip = strs[8];
		encryptAid = strs[9];
		encryptBid = strs[10];

		// The ints come back as status, clicks, postage type, then origin. All four are ints, so a
		// reordering would silently swap values instead of failing.
		productStatus = in.readInt();
		productVolumn = in.readInt();
		productPostageType = in.readInt();
		origin = in.readInt();
		productPrice = in.readFloat();
		productOriPrice = in.readFloat();
		shopEndTime = in.readLong();
		shopStartTime = in.readLong();
	}
}
