/*
 * Holds a promotion icon's type, body, color, bg_color and url strings plus an integer width and
 * height, filled by Gson and passed between components as a Parcelable. writeToParcel writes the
 * five strings and then width and height. The Parcel constructor, used by
 * CREATOR.createFromParcel, reads them back in the same order, so the two lists must stay aligned.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class PromotionIcon extends MizheModel implements Parcelable {
    @Expose
    public String type;
    @Expose
    public String body;
    @Expose
    public String color;
    @Expose
    public String bg_color;
    @Expose
    public String url;
    @Expose
    public int width;
    @Expose
    public int height;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.body);
        dest.writeString(this.color);
        dest.writeString(this.bg_color);
        dest.writeString(this.url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    public PromotionIcon() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads follow the write order exactly; swapping two reads of the same type, such as color and
     * bg_color, would silently exchange their values rather than fail.
     */
    protected PromotionIcon(Parcel in) {
        this.type = in.readString();
        this.body = in.readString();
        this.color = in.readString();
        this.bg_color = in.readString();
        this.url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final Creator<PromotionIcon> CREATOR = new Creator<PromotionIcon>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public PromotionIcon createFromParcel(Parcel source) {
            return new PromotionIcon(source);
        }

        @Override
        public PromotionIcon[] newArray(int size) {
            return new PromotionIcon[size];
        }
    };
}
