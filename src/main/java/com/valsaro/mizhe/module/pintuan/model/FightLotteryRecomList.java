/*
 * Response for a lottery pintuan page: one featured lottery item, a list of recommended
 * FightGroupItem rows and the seller's shop info. None of its fields carry @Expose, so they fill
 * only when Gson does not require the annotation. getList serves only the recommendations, so the
 * featured item must be read from mFightgroupLotteryItem directly.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.model.CommonData;

import java.util.List;

public class FightLotteryRecomList extends CommonData implements ListHolder<FightGroupItem> {

    @SerializedName("fightgroup_lottery_item")
    public LotteryItem mFightgroupLotteryItem;
    @SerializedName("fightgroup_lottery_item_recoms")
    public List<FightGroupItem> mFightgroupLotteryItemRecom; 
    @SerializedName("wp_mall_info")
    public MallInfo mMallInfo;// 商铺信息

    public FightLotteryRecomList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * The featured lottery product; it is not part of getList and keeps its own share info and
     * rule texts.
     */
    public static final class LotteryItem {
        @SerializedName("img")
        public String imgUrl;// 活动主图
        
        @SerializedName("group_price")
        public int groupPrice;
        
        @SerializedName("iid")
        public int itemId;
        
        @SerializedName("group_num")
        public int groupNum; // 拼团人数
        
        @SerializedName("title")
        public String title; // 活动标题
        
        @SerializedName("lottery_tag")
        public String lotteryTag; // 异形标
        
        /**
         * The remaining time as sent under "lave_time", and this class does not count it down.
         */
        @SerializedName("lave_time")
        public long leftTime;
        
        @SerializedName("rule_title")
        public String ruleTitle; // 规则标题
        
        @SerializedName("rule_introduce")
        public String ruleIntroduce; // 规则
        
        @SerializedName("share_info")
        public ShareInfo shareInfo; // 分享信息
        
        
    }
    
    /**
     * A shop summary for the seller, where the rates are kept as strings exactly as sent and the
     * counts are ints.
     */
    public static class MallInfo {
        @SerializedName("name")
        public String sellerName;
        
        @SerializedName("sales_count")
        public int salesCount;
        
        @SerializedName("seller_uid")
        public String sellerUid;
        
        @SerializedName("item_new_count")
        public int itemNewCount;
        
        @SerializedName("shipment_rate")
        public String shipmentRate;
        
        @SerializedName("avatar_img")
        public String avatarImg;
        
        @SerializedName("shipping_rate")
        public String shippingRate;
        
        @SerializedName("product_count")
        public int productCount;
        
        @SerializedName("brand_rate")
        public String brandRate;
        
        @SerializedName("fans_count")
        public int fansCount;

        public MallInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        
    }

    /**
     * Returns the recommendation list, not the featured item, and it is null if
     * "fightgroup_lottery_item_recoms" was absent.
     */
    @Override
    public List<FightGroupItem> getList() {
        return mFightgroupLotteryItemRecom;
    }

}
