/*
 * A comment mapped from JSON and made parcelable through ExposeCommentCreator. writeToParcel
 * writes eight strings as one array and then create_time, and the Parcel constructor reads the
 * same order back. A field added on one side must go into the same position on the other.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExposeComment extends MizheModel implements Parcelable{

	@Expose
	@SerializedName("comment_id")
	public String commentId;
	
	@Expose
	public String pid;

	@Expose
	public String touid;

	@Expose
	public String uid;

	@Expose
	public String comment;

	@Expose
	public long create_time;

	@Expose
	public String nick;

	@Expose
	public String avatar;

	@Expose
	@SerializedName("to_nick")
	public String tonick;
	
	public ExposeComment() {}

	public static final Parcelable.Creator<ExposeComment> CREATOR = new ExposeCommentCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel outParcel, int flags) {
		// This array order is the parcel layout, and each position must match the strs index that
		// the constructor assigns.
		String[] strs = { commentId, pid, touid, uid, comment, nick, avatar, tonick };
		outParcel.writeStringArray(strs);
		outParcel.writeLong(create_time);
	}

	public ExposeComment(Parcel in) {
		// The length must stay 8, because readStringArray throws if it differs from the written
		// array's length.
		String[] strs = new String[8];
		in.readStringArray(strs);
		commentId = strs[0];
		pid = strs[1];
		touid = strs[2];
		uid = strs[3];
		comment = strs[4];
		nick = strs[5];
		avatar = strs[6];
		tonick = strs[7];
		create_time = in.readLong();
	}
}
