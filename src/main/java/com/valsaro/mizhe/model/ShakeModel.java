/*
 * Gson model of a shake result. It carries a type, display text and an icon, plus whichever
 * payload applies: a coupon, a mart show, a single item or a list of menu entries. Nested classes
 * model the coupon, the menu entries and the item.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShakeModel extends MizheModel {

    @SerializedName("shake_coupon")
    public ShakeCoupon mShakeCoupon;

    /**
     * Coupon payload; the amount and the use condition are kept as strings and the id as an int.
     */
    public static class ShakeCoupon{
        @SerializedName("coupon_amount")
        public String mCouponAmount;
        @SerializedName("coupon_id")
        public int mCouponId;
        @SerializedName("coupon_use_condition")
        public String mCouponUseCondition;
    }

    @Expose
    @SerializedName("type")
    public String mType;
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("main_desc")
    public String mMainDesc;
    @Expose
    @SerializedName("desc")
    public String[] mDesc;
    @Expose
    @SerializedName("shake_martshow")
    public MartShow mShakeMartshow;
    @Expose
    @SerializedName("shake_item")
    public shakeItem mShakeItem;
    @SerializedName("martshow_coupon_amount")
    public String mMartshowCouponAmount;    //大专场优惠券金额
    @Expose
    @SerializedName("menus")
    public ArrayList<menus> mMenus;

    /**
     * Non-static inner classes, unlike ShakeCoupon, so each instance is tied to an enclosing
     * ShakeModel.
     */
    public class menus extends MizheModel{

        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("target")
        public String mTarget;
    }

    public class shakeItem extends MizheModel {
        @Expose
        @SerializedName("event_id")
        public int mEventId;
        /**
         * Begin and end values of the item's event, read from gmt_begin and gmt_end and held as
         * longs.
         */
        @Expose
        @SerializedName("gmt_begin")
        public long mBegin;
        @Expose
        @SerializedName("gmt_end")
        public long mEnd;
        @Expose
        @SerializedName("title")
        public String mTitle;
        @Expose
        @SerializedName("price")
        public int mPrice;
        @Expose
        @SerializedName("price_ori")
        public int mOriPrice;
        @Expose
        @SerializedName("stock")
        public int mStock;
        @Expose
        @SerializedName("iid")
        public int mIId;
        @Expose
        @SerializedName("img")
        public String mImg;
    }
}
