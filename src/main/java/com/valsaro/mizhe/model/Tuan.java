/*
 * Group-buy item parsed from JSON that can also cross Android Parcels. writeToParcel and the
 * Parcel constructor share a fixed layout: ten strings in one array, twelve ints in one array,
 * then two floats and two longs. Only those twenty-six fields travel. The promotion icon list, the
 * promotion text, gmtStart, the recommendation word, the type image and the item count are not
 * written, so they come back null or zero.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tuan extends MizheModel implements Parcelable {

	@Expose
	public String title;
	@Expose
	public String img;
	@Expose
	@SerializedName("num_iid")
	public String numIid;
	@Expose
	public float price;
	@Expose
	@SerializedName("price_ori")
	public float priceOri;
	@Expose
	@SerializedName("start_time")
	public long startTime;
	@Expose
	@SerializedName("end_time")
	public long endTime;

	@Expose
	@SerializedName("tuan_id")
	public String groupId;
	@Expose
	public int cid;
	@Expose
	public int clicks;
	@Expose
	public int discount;
	@Expose
	public int views;
	@Expose
	public int volumn;
	@Expose
	@SerializedName("iid")
	public int iid;
	@Expose
	@SerializedName("vid")
	public int vid;
	@Expose
	public int status;
	@Expose
	public int origin;
	@Expose
	public String postage_type;
	@Expose
	public int aid;
	@Expose
	public int type;
	@Expose
	public int event_id;
	
	@Expose
	@SerializedName("label_img")
	public String labelImg;
	
	@Expose
	@SerializedName("encrypt_tid")
	public String encryptTid;
	
	@Expose
	@SerializedName("icon_promotions")
	public List<IconPromotion> mIconPromotions;
	
	@Expose
	public String logo;
	
	@Expose
	public String brand;

	@Expose
	@SerializedName("desc")
	public String desc;
	
	@Expose
	@SerializedName("promotion")
	public String mPromotion;
	
	@Expose
	@SerializedName("gmtStart")
	public int mStartTime;
	
	@Expose
	@SerializedName("recom_word")
	public String recomWord;
	@Expose
	@SerializedName("from_type_img")
	public String typeImg;// 产品类型标识
	
	@Expose
	@SerializedName("items_count")
	public String mItemCount;
	
	/**
	 * Explicit no-arg constructor. Once the Parcel constructor is declared, Java no longer
	 * supplies one implicitly.
	 */
	public Tuan() {
		
	}
	
	public Tuan(Parcel in) {
		// The length must match the ten strings writeToParcel writes, because readStringArray
		// throws when the stored length differs.
		final String[] strList = new String[10];
		in.readStringArray(strList);
		title = strList[0];
		img = strList[1];
		numIid = strList[2];
		groupId = strList[3];
		postage_type = strList[4];
		labelImg = strList[5];
		encryptTid = strList[6];
		logo = strList[7];
		brand = strList[8];
		desc = strList[9];
		// Twelve ints in the same index order as writeToParcel; for example, index 10 is iid and
		// index 11 is vid.
		final int[] intList = new int[12];
		in.readIntArray(intList);
		cid = intList[0];
		clicks = intList[1];
		discount = intList[2];
		views = intList[3];
		volumn = intList[4];
		status = intList[5];
		origin = intList[6];
		aid = intList[7];
		type = intList[8];
		event_id = intList[9];
		iid = intList[10];
		vid = intList[11];
		// Reads the floats and then the longs in exactly the written order: price, priceOri,
		// startTime, endTime.
		price = in.readFloat();
		priceOri = in.readFloat();
		startTime = in.readLong();
		endTime = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// These index positions are the contract with the Parcel constructor. Adding a field means
		// changing both array sizes and both index maps in step.
		String[] strArr = new String[10];
		strArr[0] = title;
		strArr[1] = img;
		strArr[2] = numIid;
		strArr[3] = groupId;
		strArr[4] = postage_type;
		strArr[5] = labelImg;
		strArr[6] = encryptTid;
		strArr[7] = logo;
		strArr[8] = brand;
		strArr[9] = desc;
		dest.writeStringArray(strArr);
		int[] intArr = new int[12];
		intArr[0] = cid;
		intArr[1] = clicks;
		intArr[2] = discount;
		intArr[3] = views;
		intArr[4] = volumn;
		intArr[5] = status;
		intArr[6] = origin;
		intArr[7] = aid;
		intArr[8] = type;
		intArr[9] = event_id;
		intArr[10] = iid;
		intArr[11] = vid;
		dest.writeIntArray(intArr);
		dest.writeFloat(price);
		dest.writeFloat(priceOri);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
	}

	public static final Parcelable.Creator<Tuan> CREATOR = new TuanCreator();
}
