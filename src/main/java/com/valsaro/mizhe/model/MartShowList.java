/*
 * Holds one page of sale events from JSON, along with tuan items, headings and counters, and hands
 * the events list to ListHolder users through getList. As a Parcelable it carries only the count,
 * page, page size, tag and the two lists mMartShows and mTuanItems. All other fields come back
 * from a parcel at their defaults.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListHolder;

import java.util.ArrayList;
import java.util.List;

public class MartShowList extends MizheModel implements Parcelable , ListHolder<MartShow>{
	@Expose
	@SerializedName("count")
	public int mCount;

	@Expose
	@SerializedName("page")
	public int mPage;

	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	@Expose
	@SerializedName("tag")
	public String mTag;

	@Expose
	@SerializedName("martshows")
	public List<MartShow> mMartShows;

	@Expose
	@SerializedName("tuan_items")
	public List<TuanItem> mTuanItems;

	@Expose
	@SerializedName("tuan_title")
	public String mTuanTitle;

	@Expose
	@SerializedName("today_count")
	public int mNewCount;

	@Expose
	@SerializedName("empty_desc")
	public String mEmptyDesc;

	@Expose
	@SerializedName("tomorrow_martshows")
	public List<MartShow> tomorrowMartShows;

	@Expose
	@SerializedName("mz_martshows")
	public List<MartShow> mMzMartShows;

	@Expose
	@SerializedName("blast_items")
	public List<Tuan> mBlastItems;

	@Expose
	@SerializedName("newest_count")
	public int mNewestCount;

	@Expose
	@SerializedName("notice")
	public String mNotice;

	@Expose
	@SerializedName("main_img_width")
	public int mImgWidth;

	@Expose
	@SerializedName("main_img_height")
	public int mImgHeight;

	@Expose
	@SerializedName("main_title")
	public String mainTitle;

	@Expose
	@SerializedName("sub_title")
	public String subTitle;

	public MartShowList(Parcel in) {
		mCount = in.readInt();
		mPage = in.readInt();
		mPageSize = in.readInt();
		mTag = in.readString();
		// A new list is made for each readList call to fill, so both lists are non-null after a
		// parcel read.
		mMartShows = new ArrayList<MartShow>();
		// The class loader lets Parcel rebuild each element's class. The reads follow the write
		// order: count, page, page size, tag, martshows, then tuan items.
		in.readList(mMartShows, MartShowList.class.getClassLoader());
		mTuanItems = new ArrayList<TuanItem>();
		in.readList(mTuanItems, MartShowList.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mCount);
		dest.writeInt(mPage);
		dest.writeInt(mPageSize);
		dest.writeString(mTag);
		// writeList writes each element with writeValue, so every element must be a type that
		// Parcel can write.
		dest.writeList(mMartShows);
		dest.writeList(mTuanItems);
	}

	public static final Creator<MartShowList> CREATOR = new Creator<MartShowList>() {
		@Override
		public MartShowList createFromParcel(Parcel in) {
			return new MartShowList(in);
		}

		@Override
		public MartShowList[] newArray(int size) {
			return new MartShowList[size];
		}
	};

	@Override
	public List<MartShow> getList() {
		// Returns the field itself rather than a copy, so a change made through the result changes
		// this object.
		return mMartShows;
	}
}
