/*
 * Item record with seller, title, price and time fields, filled by Gson and passed as a
 * Parcelable; RecomCreator rebuilds it through Recom(Parcel).
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Recom extends MizheModel implements Parcelable{
	
	@Expose
	public String logo;
	
	@Expose
	@SerializedName("seller_nick")
	public String sellerNick;
	
	@Expose
	public String img;
	
	@Expose
	public String title;
	
	@Expose
	@SerializedName("num_iid")
	public String numIid;
	
	@Expose
	public int aid;
	
	@Expose
	public int discount;
	
	@Expose
	public int status;
	
	@Expose
	public int origin;
	
	@Expose
	public float price;
	
	@Expose
	@SerializedName("start_time")
	public long startTime;
	
	@Expose
	@SerializedName("end_time")
	public long endTime;
	
	public Recom(){}
	
	public Recom(Parcel source){
		// Sizes 5 and 4 must equal the lengths written in writeToParcel, because Parcel array
		// reads throw when they differ.
		String[] strs = new String[5];
		source.readStringArray(strs);
		logo = strs[0];
		sellerNick = strs[1];
		img = strs[2];
		title = strs[3];
		numIid = strs[4];
		
		int[] ints = new int[4];
		source.readIntArray(ints);
		aid = ints[0];
		discount = ints[1];
		status = ints[2];
		origin = ints[3];
		
		// The float and the two longs are read one at a time, so their order must match the last
		// three writes in writeToParcel: price, startTime, endTime.
		price = source.readFloat();
		startTime = source.readLong();
		endTime = source.readLong();
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel source, int flags) {
		// Any field added here needs the same position among the constructor's reads.
		source.writeStringArray(new String[]{logo,sellerNick,img,title,numIid});
		source.writeIntArray(new int[]{aid,discount,status,origin});
		source.writeFloat(price);
		source.writeLong(startTime);
		source.writeLong(endTime);
	}
	
	public static final Creator<Recom> CREATOR = new RecomCreator();

}
