/*
 * Detail of one pintuan group as the server sends it: the product, prices, group members, timing,
 * member status, share data and rule texts, all bound by Gson. Two helpers read the stored times
 * against TimeUtils.serverTimeMillis. canBuy needs stock and a current time strictly inside
 * gmt_begin..gmt_end, and isTrialProductEnd checks event_gmt_end. The stored times are in seconds
 * while the server clock is in milliseconds, so both helpers multiply by 1000 before comparing.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PageModel;
import com.valsaro.mizhe.utils.TimeUtils;

import java.util.List;

public class FightDetail extends PageModel {

    public static final int MEMBER_STATUS_SUCCESS = 1;
    public static final int MEMBER_STATUS_WAITING = 2;
    public static final int MEMBER_STATUS_FAILED = 3;

    public static final int BIZ_TYPE_ZHUANBAO = 3;//转宝类型
    public static final int BIZ_TYPE_ZHUANBAO_NEW = 103;

    @Expose
    @SerializedName("group_users")
    public List<FightUser> mGroupUsers;

    @Expose
    @SerializedName("product_img")
    public String mProductImg;

    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("biz_type")
    public int mBizType;//业务类型

    @SerializedName("event_gmt_end")
    public long mEventGmtEnd;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("is_member")
    public boolean isMember;//我是否在组内

    @Expose
    @SerializedName("require_num")
    public int mRequireNum;

    @SerializedName("activity_type")
    public int mActivityType;//类型标识

    @SerializedName("activity_introduce")
    public String mActivityIntroduce;//活动简介说明

    /**
     * Begin and end are in seconds, because canBuy multiplies them by 1000 before comparing them
     * with milliseconds.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("member_status")
    public int mMemberStatus;

    @SerializedName("member_status_message")
    public String mMemberStatusMessage;

    @Expose
    @SerializedName("token")
    public String mToken;

    @Expose
    @SerializedName("suc_tips")
    public String mSucTips;

    @Expose
    @SerializedName("failed_tips")
    public String mFailedTips;

    /**
     * canBuy requires a stock above zero, so a stock of 0, a negative stock or an absent key makes
     * the item not buyable.
     */
    @Expose
    @SerializedName("stock")
    public int mStock;

    @Expose
    @SerializedName("group_users_count")
    public int mGroupUsersCount;

    @Expose
    @SerializedName("oid")
    public String mOid;

    @SerializedName("member_first_uid")
    public int memberFirstUid;

    @Expose
    @SerializedName("status_message")
    public String mStatusMessage;

    @Expose
    @SerializedName("origin_price")
    public int mPriceOri;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("need_num")
    public int mNeedNumber;

    @Expose
    @SerializedName("iid")
    public int mIid;

    @Expose
    @SerializedName("img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @SerializedName("labels")
    public List<String> mLabels;// 商品标签列表

    @Expose
    @SerializedName("share_info")
    public ShareInfo mShareInfo;

    @Expose
    @SerializedName("rule_introduce")
    public String mRuleIntroduce;// 规则简介

    @Expose
    @SerializedName("rule_title")
    public String mRuleTitle;// 规则标题
    
    @Expose
    @SerializedName("rule_url")
    public String mRule; // 拼团玩法

    @Expose
    @SerializedName("status_message_red")
    public String mStatusMessageRed;

    public FightDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns true only when all three strict checks hold: stock > 0, begin < now and now < end.
     * Example: a begin of 1000 s and an end of 2000 s give a window from 1000000 to 2000000 ms,
     * both ends excluded, so a current time of exactly 1000000 ms returns false. The server time
     * is read twice, so the two time checks may see slightly different instants.
     */
    public boolean canBuy() {
        if (mStock > 0 && mGmtBegin * 1000 < TimeUtils.serverTimeMillis()
                && TimeUtils.serverTimeMillis() < mGmtEnd * 1000) {
            // 有库存，过了开团时间，未到结束时间
            return true;
        }
        return false;
    }
    
    /**
     * Returns true when the server time is strictly past event_gmt_end in milliseconds. For
     * example, an end of 1500 s gives true from 1500001 ms on and false at exactly 1500000 ms.
     */
    public boolean isTrialProductEnd() {
        if (TimeUtils.serverTimeMillis() > mEventGmtEnd * 1000) {
            // 超过活动结束时间
            return true;
        }
        return false;
    }

}
