/*
 * Holds the product detail response mapped by Gson and derives a few views of it. Nested blocks
 * such as pintuan_area_info, belt_info, point_exchange_info and presell_info are null when absent,
 * and the matching is* methods test only that presence. getThumbnails turns the imgs map into
 * cached Thumbnail objects with a numeric id. getProductImgs prefers detail_imgs and falls back to
 * the imgs URLs. Thumbnail is Parcelable, so it can travel in an Intent or Bundle.
 */
package com.valsaro.mizhe.module.product_detail.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.PreSellInfo;
import com.valsaro.mizhe.model.ProductProp;
import com.valsaro.mizhe.model.PromotionTip;
import com.valsaro.mizhe.model.SKU;
import com.valsaro.mizhe.model.SizeItem;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyDetailContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemDetail
        extends MizheModel {
    /**
     * The JSON key has_promotion_activity maps here; has_promotion further down is a separate flag
     * read under its own field name.
     */
    @Expose
    @SerializedName("has_promotion_activity")
    public boolean hasPassMartPromotion;
    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;
    /**
     * Item id. It is also part of the analytics error raised when an imgs key is not a number.
     */
    @Expose
    @SerializedName("iid")
    public int mId;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("product_id")
    public int pId;
    @Expose
    @SerializedName("shipment_rate")
    public String mShippmentRate;
    @Expose
    @SerializedName("stock")
    public int mStock;
    /**
     * Prices are whole ints taken straight from JSON; this class does no scaling.
     */
    @Expose
    @SerializedName("origin_price")
    public int mPriceOrig;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("discount")
    public int mDiscount;
    @Expose
    @SerializedName("click_num")
    public int mClickNumber;
    @Expose
    @SerializedName("sold_num")
    public int mSoldNum;
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;
    @Expose
    @SerializedName("share_info")
    public ItemShareInfo mShareInfo;
    @Expose
    @SerializedName("total_item_count")
    public String mTotalItemCount;
    @Expose
    @SerializedName("shipping_rate")
    public String mShippingRate;
    @Expose
    @SerializedName("shipments")
    public String mShipmengs;
    /**
     * Begin and end times are raw longs from gmt_begin and gmt_end, stored without conversion.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("detail")
    public String mDetail;
    @SerializedName("detail_imgs")
    public List<String> mDetailImgs;
    @Expose
    @SerializedName("total_rate")
    public String mTotalRate;
    @Expose
    @SerializedName("tax_desc")
    public String mTaxDesc;
    @Expose
    @SerializedName("mart_oversea_show_id")
    public int mOverseaId;
    @Expose
    @SerializedName("recommend_event_id")
    public int recommendEventId;
    @Expose
    @SerializedName("event_type")
    public String mEventType;
    @Expose
    @SerializedName("shipping_desc")
    public String mShippingDesc;
    @Expose
    @SerializedName("um_coupon_brand")
    public CouponBrand2 mCouponBrand;
    /**
     * LinkedHashMap keeps the promotion tips in the order they were inserted while parsing.
     */
    @Expose
    @SerializedName("mizhe_promotion_tips")
    public LinkedHashMap<String, PromotionTip> mizhePromotionTips;
    @Expose
    @SerializedName("tax_info")
    public TaxInfo mTaxInfo;
    @Expose
    @SerializedName("qa_url")
    public String mQaUrl;
    @Expose
    @SerializedName("main_img")
    public String mMainImg;
    /**
     * Raw image map, expected to have a numeric id as each key and a URL as each value. It feeds
     * both getThumbnails and the fallback in getProductImgs, and its insertion order sets the
     * order of both results.
     */
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<String, String> mRawThumbnail;
    @Expose
    @SerializedName("product_props")
    public List<ProductProp> mProductProps;
    @Expose
    @SerializedName("props")
    public String mProps;

    @Expose
    @SerializedName("brand_desc")
    public String mBrandDesc;
    @Expose
    @SerializedName("show_pay_direct")
    public int mShowPayDir;
    @Expose
    @SerializedName("product_sizes")
    public List<SizeItem> mProductSize;
    @Expose
    @SerializedName("product_size_detail_url")
    public String mProductSizeUrl;
    /**
     * RatingLoadListener overwrites this with the count from the first rating page when the two
     * differ.
     */
    @Expose
    @SerializedName("rate_count")
    public int mRateCount;
    @Expose
    public String logo;
    @Expose
    @SerializedName("wpshop_detail")
    public ShopDetail shopDetail;
    @SerializedName("presell_info")
    @Expose
    public PreSellInfo mPreSeInfo;
    @SerializedName("presell_price")
    @Expose
    public int mPresellPrice;

    @Expose
    @SerializedName("pay_type")
    public int mPayType;
    @Expose
    @SerializedName("pay_text")
    public String mPayText;

    @Expose
    @SerializedName("pintuan_info")
    public PintuanInfo pintuanInfo;

    /**
     * The JSON key num maps to limitNum, which is separate from the limit_num field below, read
     * from the key limit_num.
     */
    @Expose
    @SerializedName("num")
    public int limitNum;

    @Expose
    public boolean has_promotion;
    @Expose
    public String brand;
    @Expose
    public String limit_num_text;
    @Expose
    @SerializedName("item_tips")
    public String[] itemTips;
    @Expose
    public int limit_num;
    @Expose
    public List<String> labels;

    @Expose
    public int focus_num;
    /**
     * detail_v2 arrives as a string array, and detail_html arrives as a PdtHtml object with desc
     * and props strings.
     */
    @SerializedName("detail_v2")
    public String[] mDetailV2;
    @SerializedName("detail_html")
    public PdtHtml mDetailHtml;
    @Expose
    @SerializedName("sku")
    public SKU mSKU;
    @Expose
    public String uid;
    @Expose
    public TuanBuyDetailContent item_group;

    @Expose
    public long local_block_interval;
    @SerializedName("belt_info")
    public TuanSaleInfo mTuanSaleInfo;
    @SerializedName("ship_info")
    public PtdShipInfo mPdtShipInfo;
    @SerializedName("pintuan_area_info")
    public PinTuanBean mPinTuanData;
    @SerializedName("point_exchange_info")
    public PointExchangeInfo mPointExchangeInfo;
    @SerializedName("title_icon")
    public PdtTitleIcon mPdtTitleIcon;
    @SerializedName("future_title_icon")
    public PdtTitleIcon mPdtFutureTitleIcon;
    @SerializedName("top_new_title")
    public PdtTopTitle mPdtTopTitle;

    @Expose
    @SerializedName("brand_detail")
    public BrandDetail brandDetail;

    @Expose
    @SerializedName("brand_collection_count")
    public int mBrandCollectionCount;
    @Expose
    @SerializedName("brand_sold_num")
    public int mBrandSoldNum;
    @SerializedName("followed_num")
    public int mFollowedNum;

    @Expose
    @SerializedName("item_new_count")
    public String mItemNewCount;
    @Expose
    @SerializedName("brand_sub_title")
    public String mEventNewNum;
    @Expose
    @SerializedName("recom_html")
    public String mReconItems;

    @SerializedName("platform_service_promises")
    public List<PlatformPromise> mPlatformPromises;

    @Expose
    @SerializedName("hidden_time")
    public boolean mHiddenTime;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;
    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryIconCircle;
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;
    @Expose
    @SerializedName("ship_country_text")
    public String mShipCountryText;

    public ItemDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Group-buy parameters from pintuan_info. They are separate from pintuan_area_info, whose
     * presence alone decides isPinTuan.
     */
    public static class PintuanInfo extends MizheModel {
        @Expose
        @SerializedName("join_num")
        public int mJoinNum;
        @Expose
        @SerializedName("group_price")
        public int mGroupPrice;
        @Expose
        @SerializedName("require_num")
        public int mRequireNum;
        @Expose
        @SerializedName("limit_num")
        public int mLimitNum;
        @Expose
        @SerializedName("detail_message")
        public String mDetailMessage;
        @Expose
        @SerializedName("rule_url")
        public String mRuleUrl;
        @Expose
        @SerializedName("promotion_message")
        public String mPromotionMessage;

        public PintuanInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Coupon entry from um_coupon_brand, with an id, message text and an icon.
     */
    public final class CouponBrand2 {
        @Expose
        @SerializedName("coupon_id")
        public int couponId;
        @Expose
        @SerializedName("message")
        public String message;
        @Expose
        @SerializedName("icon")
        public String icon;

        public CouponBrand2() {
        }
    }

    /**
     * Cache for getThumbnails. It is null until the first call and is then kept, even when empty.
     */
    private List<Thumbnail> mThumbnail;

    public boolean isPinTuan() {
        return this.mPinTuanData != null;
    }

    public boolean isOversea() {
        // TextUtils.equals accepts null, so a missing event_type gives false instead of an
        // exception.
        return TextUtils.equals(this.mEventType, "oversea");
    }

    public boolean isTuan() {
        return mTuanSaleInfo != null;
    }

    public boolean isPointExchange() {
        return this.mPointExchangeInfo != null;
    }

    public boolean isPresell() {
        return this.mPreSeInfo != null;
    }

    /**
     * Builds the list on the first call and returns that same list afterwards, so later changes to
     * mRawThumbnail do not show up. Each key is parsed as the vid and each value becomes the url.
     * A key that is not an integer is reported to analytics with the item id and skipped. For
     * example, {"12":"a.jpg","x":"b.jpg"} gives one Thumbnail with vid 12. A null or empty map
     * gives an empty list, which is also cached.
     */
    public List<Thumbnail> getThumbnails() {

        if (this.mThumbnail == null) {

            if ((this.mRawThumbnail != null) && (!this.mRawThumbnail.isEmpty())) {
                this.mThumbnail = new ArrayList<Thumbnail>(this.mRawThumbnail.size());
                if ((this.mRawThumbnail != null) && (!this.mRawThumbnail.isEmpty())) {
                    for (Map.Entry<String, String> entry : mRawThumbnail.entrySet()) {
                        Thumbnail tmp = new Thumbnail();
                        try {
                            // Integer.valueOf throws NumberFormatException for text such as "x" or
                            // " 12". The entry is dropped and the loop moves on to the next key.
                            tmp.vid = Integer.valueOf(entry.getKey());
                        } catch (NumberFormatException e) {
                            MobclickAgent.reportError(MizheApplication.getApp(), "VId is invalid, iid" + mId);
                            continue;
                        }
                        tmp.url = entry.getValue();
                        this.mThumbnail.add(tmp);
                    }
                }
            } else {
                this.mThumbnail = new ArrayList<Thumbnail>();
            }

        }
        return this.mThumbnail;
    }

    /**
     * Returns the detail_imgs list itself when it has entries, so changes made by the caller alter
     * this model. Otherwise it builds a new list of imgs URLs on every call, in map order, which
     * is empty when imgs is null or empty. Unlike getThumbnails, it does not parse keys, so no
     * entry is dropped.
     */
    public List<String> getProductImgs() {

        List<String> imgs;
        if (mDetailImgs != null && !mDetailImgs.isEmpty()) {
            imgs = mDetailImgs;
        } else {
            imgs = new ArrayList<>();
            if ((mRawThumbnail != null) && (!mRawThumbnail.isEmpty())) {
                for (Map.Entry<String, String> entry : mRawThumbnail.entrySet()) {
                    imgs.add(entry.getValue());
                }
            }
        }
        return imgs;
    }

    /**
     * Pair of image id and URL built by getThumbnails.
     */
    public static class Thumbnail implements Parcelable {
        public int vid;
        public String url;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes vid and then url. The reader in ThumbnailCreator must read an int and then a
         * string in this same order, or the fields get mixed up.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.vid);
            dest.writeString(this.url);
        }

        public Thumbnail() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Android finds CREATOR by name when it recreates a Parcelable, so the field must stay
         * public static final.
         */
        public static final Parcelable.Creator<Thumbnail> CREATOR = new ThumbnailCreator();

    }

    /**
     * Group sale figures from belt_info; a non-null instance makes isTuan true.
     */
    public static class TuanSaleInfo extends MizheModel {

        @SerializedName("tuan_desc")
        public String tuanDesc;
        @SerializedName("tuan_sold_num")
        public int tuanSoldNum;
        @SerializedName("tuan_num")
        public int tuanNum;
        @SerializedName("tuan_follow_num")
        public int tuanFollowNum;
        @SerializedName("tuan_top_tip")
        public String mTuanTopTip;

        public TuanSaleInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    /**
     * One service promise entry from platform_service_promises, with an icon, text and a target.
     */
    public static class PlatformPromise extends MizheModel {
        @SerializedName("icon")
        public String icon;
        @SerializedName("text")
        public String text;
        @SerializedName("target")
        public String target;

        public PlatformPromise() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }
}
