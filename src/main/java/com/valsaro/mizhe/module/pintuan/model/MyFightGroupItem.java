/*
 * An entry from the user's own group list, bound by Gson and implementing PintuanProduct like
 * FightGroupItem. It differs in what it shows: getUrl gives the "rect_img" image, and getDesc
 * counts the members still missing rather than the members who joined. The business type and
 * status arrive as ints, and the class declares named values for them.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class MyFightGroupItem extends MizheModel implements PintuanProduct {

    /**
     * The status values reuse numbers: 1 means both first award and trial success, and 2 means
     * both second award and trial fail. A biz_status number therefore says nothing without knowing
     * which set applies.
     */
    public static final int FIGHT_BIZ_STATUS_FIRST_AWARD = 1;
    public static final int FIGHT_BIZ_STATUS_SECOND_AWARD = 2;
    /** 试用申请中 */
    public static final int FIGHT_BIZ_STATUS_TRIAL_APPLYING = 0;
    /** 试用申请成功 */
    public static final int FIGHT_BIZ_STATUS_TRIAL_SUCCESS = 1;
    /** 试用申请失败 */
    public static final int FIGHT_BIZ_STATUS_TRIAL_FAIL = 2;

    /** 贝贝拼团 */
    public static final int FIGHT_BIZ_TYPE_MINEBEX_AWARD = 1;
    /** 贝贝试用 */
    public static final int FIGHT_BIZ_TYPE_MINEBEX_TRIAL = 2;
    /** 贝贝新拼团 */
    public static final int FIGHT_BIZ_TYPE_MINEBEX_NEW_AWARD = 6;
    /** 蜜折拼团 */
    public static final int FIGHT_BIZ_TYPE_MIZHE_AWARD = 101;
    /** 蜜折试用 */
    public static final int FIGHT_BIZ_TYPE_MIZHE_TRIAL = 102;

    @Expose
    @SerializedName("img")
    public String mBannarImg;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("event_type")
    public String mEType;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("goods_source")
    public String mGoodSource;

    @Expose
    @SerializedName("group_num")
    public int mGroupNum;

    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    @Expose
    @SerializedName("group_status")
    public int mGroupStatus;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("rect_img")
    public String mImg;

    /**
     * The label images and the labels are separate lists, and either may be null when its key is
     * absent.
     */
    @Expose
    @SerializedName("label_imgs")
    public List<String> mLabelImgs;

    @Expose
    @SerializedName("labels")
    public List<String> mLabels;

    /**
     * This count feeds getDesc, and a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("member_num_left")
    public int mMemberNumLeft;

    @Expose
    @SerializedName("oid")
    public String mOid;

    @Expose
    @SerializedName("origin_price")
    public int mOriPrice;

    @Expose
    @SerializedName("product_id")
    public int mPid;

    @Expose
    @SerializedName("status_img")
    public String mStatusImg;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("group_code")
    public String mToken;

    /**
     * um_type is kept as a raw int, with no named values in this class.
     */
    @Expose
    @SerializedName("um_type")
    public int mUmType;

    @Expose
    @SerializedName("biz_type")
    public int mBizType;

    @Expose
    @SerializedName("biz_status")
    public int mBizStatus;

    public MyFightGroupItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Gives the item id as text under the name "item_id", so iid 42 gives "42".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns mImg from "rect_img", unlike FightGroupItem, which returns its "img" banner.
     */
    @Override
    public String getUrl() {
        return mImg;
    }

    @Override
    public int getPrice() {
        return mGroupPrice;
    }

    @Override
    public int getOriPrice() {
        return mOriPrice;
    }

    @Override
    public String getDesc() {
        // For example, 3 members left gives "还差3人", and 0 gives "还差0人" as well.
        return "还差" + mMemberNumLeft + "人";
    }
}
