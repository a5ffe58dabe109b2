/*
 * One page of promotion messages parsed from JSON: total count, page number, page size and the
 * PromotionMessage items under activity_messages. As a Parcelable it writes the three ints and
 * then the list, each item written by PromotionMessage's own writeToParcel. The Parcel constructor
 * reads the ints and rebuilds the list through PromotionMessage.CREATOR.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class PromotionMessageRequestResult extends MizheModel implements Parcelable {
    @Expose
    @SerializedName("count")
    public int count;

    @Expose
    @SerializedName("page")
    public int page;

    @Expose
    @SerializedName("page_size")
    public int pageSize;

    @Expose
    @SerializedName("activity_messages")
    public List<PromotionMessage> promotionMsgList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeInt(this.page);
        dest.writeInt(this.pageSize);
        // writeTypedList records the list length before the items, with a marker for a null list.
        // createTypedArrayList uses that marker to rebuild a list of the same size, or null for a
        // null list.
        dest.writeTypedList(promotionMsgList);
    }

    public PromotionMessageRequestResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected PromotionMessageRequestResult(Parcel in) {
        this.count = in.readInt();
        this.page = in.readInt();
        this.pageSize = in.readInt();
        this.promotionMsgList = in.createTypedArrayList(PromotionMessage.CREATOR);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final Creator<PromotionMessageRequestResult> CREATOR = new Creator<PromotionMessageRequestResult>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public PromotionMessageRequestResult createFromParcel(Parcel source) {
            return new PromotionMessageRequestResult(source);
        }

        @Override
        public PromotionMessageRequestResult[] newArray(int size) {
            return new PromotionMessageRequestResult[size];
        }
    };
}
