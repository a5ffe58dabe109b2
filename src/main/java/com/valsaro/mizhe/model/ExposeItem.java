/*
 * An item mapped from JSON and made parcelable through ExposeItemCreator. The parcel holds ten
 * strings in an order different from the field declarations, starting zid, img, url, title. After
 * them come vote count, comment count and create time as longs, then isVoted as an int. The Parcel
 * constructor mirrors this layout, so both must change together.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExposeItem extends MizheModel implements Parcelable{

	@Expose
	public String zid;

	@Expose
	public String nick;

	@Expose
	public String title;

	@Expose
	public String url;

	@Expose
	public String img;

	@Expose
	public String desc;

	@Expose
	public String status;

	@Expose
	public String source;

	@Expose
	public String source_id;

	@Expose
	public long create_time;

	@Expose
	public String promotion;
	
	@Expose
	@SerializedName("vote_count")
	public long voteCount;

	@Expose
	@SerializedName("comment_count")
	public long commentCount;

	@Expose
	@SerializedName("vote")
	public int isVoted;

	public static final Parcelable.Creator<ExposeItem> CREATOR = new ExposeItemCreator();

	public ExposeItem() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outParcel, int flags) {
		// This array order, not the declaration order, fixes each string's slot, and strs[i] in
		// the constructor must name the same field.
		String[] strs = { zid, img, url, title, promotion, nick, status, source, desc, source_id };
		outParcel.writeStringArray(strs);

		outParcel.writeLong(voteCount);
		outParcel.writeLong(commentCount);
		outParcel.writeLong(create_time);
		outParcel.writeInt(isVoted);
	}

	public ExposeItem(Parcel in) {
		// The length must stay 10, because readStringArray throws on a length mismatch.
		String[] strs = new String[10];
		in.readStringArray(strs);
		zid = strs[0];
		img = strs[1];
		url = strs[2];
		title = strs[3];
		promotion = strs[4];
		nick = strs[5];
		status = strs[6];
		source = strs[7];
		desc = strs[8];
		source_id = strs[9];

		// All three values are longs, so reading them out of order would swap counts and time
		// silently instead of failing.
		voteCount = in.readLong();
		commentCount = in.readLong();
		create_time = in.readLong();
		isVoted = in.readInt();
	}
}
