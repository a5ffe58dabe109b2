/*
 * Cart line model that Gson fills from JSON and that can also travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel stores values by position. activity_icons, index and mCartItem are not parceled, so
 * after a round trip they hold null or 0. Selection state lives in the int is_choosed, which
 * isChecked and setChecked read and write.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.cart.model.CartItem;

import java.util.List;

/**
 * 购物车专用model
 */
public class Product extends MizheModel implements Parcelable {

    @Expose
    @SerializedName("cart_id")
    public int mCartId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("oiid")
    public int mOIId;

    @Expose
    @SerializedName("sku_id")
    public int mSId;

    @Expose
    @SerializedName("sku_props")
    public String mSDescription;

    @Expose
    @SerializedName("sku_properties")
    public String mSkUDes;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mImage;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;

    @Expose
    @SerializedName("num")
    public int mNum;

    @Expose
    @SerializedName("subtotal")
    public int mSubTotal;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("aftersale_status")
    public int mAfterSaleStatus;

    @Expose
    @SerializedName("aftersale")
    public String mAfterSaleDesc;

    @Expose
    @SerializedName("tips")
    public String mTips;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    public int is_choosed; // 1 = 已经勾选，0 = 未勾选

    /**
     * Only the value 1 counts as checked; 0, 2 or any other value reads as unchecked.
     */
    public boolean isChecked() {
        return is_choosed == 1;
    }

    /**
     * Writes only 0 or 1, so isChecked afterwards returns exactly the flag passed in.
     */
    public void setChecked(boolean checked) {
        is_choosed = checked ? 1 : 0;
    }

    /**
     * 各个促销活动的图标
     */
    @Expose
    public List<PromotionIcon> activity_icons;

    @Expose
    public String promotion_text;

    public int index;

    public CartItem mCartItem;

    @Override
    public int describeContents() {
        // Returning 0 declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes mIId first, then mOIId and mCartId, which differs from the declaration order. The
        // reading constructor follows this exact order, so a new field must be added at the same
        // position on both sides.
        dest.writeInt(this.mIId);
        dest.writeInt(this.mOIId);
        dest.writeInt(this.mCartId);
        dest.writeInt(this.mSId);
        dest.writeString(this.mSDescription);
        dest.writeString(this.mSkUDes);
        dest.writeString(this.mTitle);
        dest.writeString(this.mImage);
        dest.writeInt(this.mPrice);
        dest.writeInt(this.mPriceOri);
        dest.writeInt(this.mNum);
        dest.writeInt(this.mSubTotal);
        dest.writeInt(this.mDiscount);
        dest.writeInt(this.mAfterSaleStatus);
        dest.writeString(this.mAfterSaleDesc);
        dest.writeString(this.mTips);
        dest.writeString(this.mEventType);
        dest.writeInt(this.is_choosed);
        dest.writeString(this.promotion_text);
    }

    public Product() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the fields in writeToParcel's order. A mismatch would shift every later value into the
     * wrong field; for example, reading mCartId before mIId would swap the two ids.
     */
    protected Product(Parcel in) {
        this.mIId = in.readInt();
        this.mOIId = in.readInt();
        this.mCartId = in.readInt();
        this.mSId = in.readInt();
        this.mSDescription = in.readString();
        this.mSkUDes = in.readString();
        this.mTitle = in.readString();
        this.mImage = in.readString();
        this.mPrice = in.readInt();
        this.mPriceOri = in.readInt();
        this.mNum = in.readInt();
        this.mSubTotal = in.readInt();
        this.mDiscount = in.readInt();
        this.mAfterSaleStatus = in.readInt();
        this.mAfterSaleDesc = in.readString();
        this.mTips = in.readString();
        this.mEventType = in.readString();
        this.is_choosed = in.readInt();
        this.promotion_text = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Android looks up this static CREATOR field to rebuild Product objects from a Parcel.
     * createFromParcel hands the work to the Parcel constructor.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            // Returns an array of the given size filled with nulls.
            return new Product[size];
        }
    };
}
