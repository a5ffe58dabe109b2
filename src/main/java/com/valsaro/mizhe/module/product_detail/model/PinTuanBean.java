/*
 * Carries a group-buy promotion's settings parsed from JSON: title, required and joined head
 * counts, group price, per-user limit, title tag, rule title, link and text, and two int flags
 * about a lottery. The two helper methods turn those flags into booleans so callers need not
 * compare with zero.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

public class PinTuanBean extends MizheModel {
    @SerializedName("promotion_title")
    public String mPromotion;//拼团信息
    @SerializedName("require_num")
    public int mRequireNum;//成团人数
    @SerializedName("join_num")
    public int mJoinNum;//参团人数
    @SerializedName("activity_type")
    public int mActivityType;
    @SerializedName("group_price")
    public int mGroupPrice;//团拼价
    @SerializedName("activity_introduce")
    public String mActivityIntroduce;//拼团活动说明文字
    @SerializedName("limit_num")
    public int mLimit;//一个用户限购数量
    @SerializedName("item_title_tag")
    public String mTitleTag;//商品标题标签
    @SerializedName("is_lottery_item")
    public int mIsLotteryItem;
    @SerializedName("lottery_have_winner")
    public int mHasLotteryWinner;
    @SerializedName("rule_title")
    public String mRuleTitle;
    @SerializedName("rule_url")
    public String mRuleUrl;
    @SerializedName("rule_introduce")
    public String mRuleIntroduce;

    /**
     * Any nonzero value counts as a lottery item, so 1 and -1 both give true; only 0 gives false.
     */
    public boolean isLotteryProduct() {
        return mIsLotteryItem != 0;
    }

    public boolean hasLotteryWinner() {
        return mHasLotteryWinner != 0;
    }
}
