/*
 * A brand shop and its products. Gson maps it from JSON, and it is parcelable through
 * BrandShopCreator, with each BrandProduct written and read through the product's own parcel
 * methods. displayHeader comes neither from JSON nor from the parcel.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BrandShop extends MizheModel implements Parcelable {

	@Expose
	@SerializedName("sid")
	public String shopId;
	
	@Expose
	@SerializedName("aid")
	public String brandId;

	@Expose
	@SerializedName("logo")
	public String brandPic;

	@Expose
	@SerializedName("seller_nick")
	public String brandName;

	@Expose
	@SerializedName("start_time")
	public long startTime;

	@Expose
	@SerializedName("end_time")
	public long endTime;

	@Expose
	@SerializedName("recom_words")
	public String brandDes;

	@Expose
	public int discount;

	@Expose
	@SerializedName("items")
	public ArrayList<BrandProduct> products = new ArrayList<BrandProduct>();

	@Expose
	public int origin;
	
	public boolean displayHeader;

	public static final Parcelable.Creator<BrandShop> CREATOR = new BrandShopCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outParcel, int flags) {
		// Parcel layout: these five strings, then start and end time, the product list and origin.
		// The constructor reads them in the same order.
		String[] strs = { this.shopId, this.brandPic, this.brandName, this.brandDes, this.brandId };
		outParcel.writeStringArray(strs);

		outParcel.writeLong(this.startTime);
		outParcel.writeLong(this.endTime);

		// writeTypedList writes the product count and then each product's writeToParcel output.
		// This must stay between endTime and origin to match the reads.
		outParcel.writeTypedList(this.products);
		outParcel.writeInt(this.origin);
	}

	public BrandShop(Parcel in) {
		// The length must match the five strings written.
		String[] strs = new String[5];
		in.readStringArray(strs);

		shopId = strs[0];
		brandPic = strs[1];

		brandName = strs[2];
		brandDes = strs[3];
		brandId = strs[4];

		startTime = in.readLong();
		endTime = in.readLong();

		// The existing products list is filled using BrandProduct.CREATOR. The field initializer
		// has already run, so the list is not null here.
		in.readTypedList(products, BrandProduct.CREATOR);
		this.origin = in.readInt();
	}
}
