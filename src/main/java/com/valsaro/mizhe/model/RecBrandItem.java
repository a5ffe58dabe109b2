/*
 * Brand record filled by Gson and sent as a Parcelable; the parcel holds four strings, then two
 * longs, then one int, in that order.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecBrandItem extends MizheModel implements Parcelable{
	
	@Expose
	@SerializedName("img")
	public String brandPic;
	
	@Expose
	@SerializedName("aid")
	public String brandId;
	
	@Expose
	public String cat;
	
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
	public int cid;

	public RecBrandItem(Parcel source){
		// The array sizes here must match the arrays writeToParcel writes, since Parcel array
		// reads throw on a length mismatch.
		String[] strs = new String[4];
		source.readStringArray(strs);
		brandPic = strs[0];
		brandId = strs[1];
		cat = strs[2];
		brandName = strs[3];
		
		long[] longs = new long[2];
		source.readLongArray(longs);
		startTime = longs[0];
		endTime = longs[1];
		cid = source.readInt();
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel s, int flags) {
		// The write order must mirror the constructor: the strings, then startTime and endTime as
		// one long array, then cid.
		s.writeStringArray(new String[]{brandPic,brandId,cat,brandName});
		s.writeLongArray(new long[]{startTime,endTime});
		s.writeInt(cid);
	}
	
	public static final Creator<RecBrandItem> CREATOR = new RecBrandItemCreator();


}
