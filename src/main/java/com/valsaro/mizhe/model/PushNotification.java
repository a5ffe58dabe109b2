/*
 * Describes one push notification, with type, title, desc, target, data, color, silent, source and
 * an AdsMap of custom data. It is either parsed by Gson or built locally by the static factories.
 * writeToParcel writes the fields in declaration order with ads last, and the Parcel constructor
 * reads them back in that order through CREATOR. buildNoParamNotification is the base that
 * buildUnpayNotification and buildNewerNotification extend.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.config.ConfigManager;

public class PushNotification extends MizheModel implements Parcelable {
    public PushNotification() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Expose
    public int type;

    @Expose
    public String title;

    @Expose
    public String desc;

    @Expose
    public String target;

    @Expose
    public String data;

    @Expose
    public String color;

    @Expose
    public int silent;

    @Expose
    public String source;

    @Expose
    @SerializedName("custom_data")
    public AdsMap ads;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.target);
        dest.writeString(this.data);
        dest.writeString(this.color);
        dest.writeInt(this.silent);
        dest.writeString(this.source);
        // writeSerializable needs AdsMap to be Serializable. readSerializable in the constructor
        // returns Object, hence the cast back to AdsMap.
        dest.writeSerializable(this.ads);
    }

    protected PushNotification(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.desc = in.readString();
        this.target = in.readString();
        this.data = in.readString();
        this.color = in.readString();
        this.silent = in.readInt();
        this.source = in.readString();
        this.ads = (AdsMap) in.readSerializable();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final Creator<PushNotification> CREATOR = new Creator<PushNotification>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public PushNotification createFromParcel(Parcel source) {
            return new PushNotification(source);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    /**
     * 构建只有类型、标题和描述的通知
     */
    public static PushNotification buildNoParamNotification(int type, String title, String desc) {
        // Uses the public constructor, so every field not set here keeps its Java default. source
        // becomes an empty string instead of staying null.
        PushNotification pn = new PushNotification();
        pn.type = type;
        pn.title = title;
        pn.desc = desc;
        pn.source = "";
        return pn;
    }

    public static PushNotification buildUnpayNotification() {
        // Type 9, with a fixed Chinese title and text asking the user to pay an order before it
        // times out. The source is then overwritten with "unpaid".
        PushNotification pn = PushNotification.buildNoParamNotification(9, "订单超时提醒",
                "您有待支付的订单即将超时关闭，请及时支付哦！");
        pn.source = "unpaid";
        return pn;
    }

    public static PushNotification buildNewerNotification() {
        // Title, desc and target come from the first active push entry in the shared
        // ConfigManager, and the type is fixed at 2.
        AdsMap activePush = ConfigManager.getSharedInstance().getFirstActivePushObj();
        PushNotification pn = PushNotification
                .buildNoParamNotification(2, activePush.get("title"), activePush.get("desc"));
        pn.target = activePush.get("target");
        return pn;
    }

}
