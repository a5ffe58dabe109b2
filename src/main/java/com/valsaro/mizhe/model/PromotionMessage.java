/*
 * One promotion message as parsed by Gson: id, status, send time, image, title, summary and link,
 * keyed by the JSON names in @SerializedName. It is a Parcelable so messages can travel between
 * components. writeToParcel writes the two ints first and then the five strings, and the Parcel
 * constructor reads them back in that exact order through CREATOR.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class PromotionMessage extends MizheModel implements Parcelable {
    @Expose
    @SerializedName("mid")
    public int msgMid;  // 消息ID

    @Expose
    @SerializedName("status")
    public int status;   // 消息状态

    @Expose
    @SerializedName("gmt_create")
    public String sendTime;  // 消息发出的时间戳

    @Expose
    @SerializedName("img")
    public String posterUrl;   // 消息图片

    @Expose
    @SerializedName("title")
    public String msgTitle;     // 消息标题

    @Expose
    @SerializedName("abstract")
    public String msgDetail;    // 消息内容摘要

    @Expose
    @SerializedName("link")
    public String jumpLink;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.msgMid);
        dest.writeInt(this.status);
        dest.writeString(this.sendTime);
        dest.writeString(this.posterUrl);
        dest.writeString(this.msgTitle);
        dest.writeString(this.msgDetail);
        dest.writeString(this.jumpLink);
    }

    public PromotionMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Mirror of writeToParcel: msgMid and status as ints, then sendTime, posterUrl, msgTitle,
     * msgDetail and jumpLink as strings. A field added on one side must be added at the same
     * position on the other.
     */
    protected PromotionMessage(Parcel in) {
        this.msgMid = in.readInt();
        this.status = in.readInt();
        this.sendTime = in.readString();
        this.posterUrl = in.readString();
        this.msgTitle = in.readString();
        this.msgDetail = in.readString();
        this.jumpLink = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final Creator<PromotionMessage> CREATOR = new Creator<PromotionMessage>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public PromotionMessage createFromParcel(Parcel source) {
            return new PromotionMessage(source);
        }

        @Override
        public PromotionMessage[] newArray(int size) {
            return new PromotionMessage[size];
        }
    };
}
