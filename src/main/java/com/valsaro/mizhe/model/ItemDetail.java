/*
 * Holds one product's detail as parsed by Gson from a JSON response, each exposed field filled
 * from the key in its @SerializedName or, without one, from the key equal to the field name. The
 * image map mRawThumbnail becomes a typed list only on the first getThumbnails call. That list is
 * cached in mThumbnail, so later changes to mRawThumbnail are not picked up. Thumbnail is
 * Parcelable so its entries can be written to and read back from a Parcel, while CouponInfo only
 * carries parsed coupon data.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.module.tuanbuy.model.TuanBuyDetailContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ItemDetail extends MizheModel {

    @Expose
    public List<String> labels;
    @Expose
    @SerializedName("coupon_tip")
    public String couponTip;

    @Expose
    @SerializedName("iid")
    public int mId;
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("recommend_event_id")
    public int recommendEventId;
    @Expose
    public boolean has_promotion;
    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    public String brand;// 品牌名称
    @Expose
    @SerializedName("point_percent")
    public String pointPercent;
    @Expose
    public TuanBuyDetailContent item_group;
    @Expose
    public List<PromotionTip> promotion_tips;

    @Expose
    @SerializedName("product_id")
    public int pId;// 商品id
    @Expose
    public String logo;// 商品logo图片地址
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;// Long 开始时间
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;// Long 结束时间
    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion; // 满减信息
    @Expose
    @SerializedName("product_props")
    public List<ProductProp> mProductProps; // 商品参数信息
    @Expose
    @SerializedName("product_sizes")
    public List<SizeItem> mProductSize;// 尺码信息

    @Expose
    @SerializedName("product_size_detail_url")
    public String mProductSizeUrl;// 尺码详情地址

    @Expose
    @SerializedName("title")
    public String mTitle;// title
    @Expose
    @SerializedName("props")
    public String mProps;// props

    @Expose
    @SerializedName("detail")
    public String mDetail;// 详情
    @Expose
    @SerializedName("desc")
    public String mDesc;// 描述
    /**
     * A LinkedHashMap keeps keys in the order Gson reads them from the JSON object, so
     * getThumbnails emits images in response order; each key is expected to parse as an integer.
     */
    @Expose
    @SerializedName("imgs")
    public LinkedHashMap<String, String> mRawThumbnail;// 缩略图url地址
    private List<Thumbnail> mThumbnail;

    @Expose
    @SerializedName("sku")
    public SKU mSKU;
    @Expose
    @SerializedName("coupon_brand")
    public CouponInfo mCouponBrand;

    @Expose
    @SerializedName("origin_price")
    public int mPriceOrig;// 原价
    @Expose
    @SerializedName("price")
    public int mPrice;// 售价
    @Expose
    @SerializedName("discount")
    public int mDiscount;// 特卖折扣
    @Expose
    @SerializedName("shipping_rate")
    public String mShippingRate;// 商品的评分
    @Expose
    @SerializedName("shipment_rate")
    public String mShippmentRate;// 物流的评分
    @Expose
    @SerializedName("total_rate")
    public String mTotalRate;// 总评分
    @Expose
    @SerializedName("rate_count")
    public int mRateCount;// 评论个数
    @Expose
    @SerializedName("shipping_desc")
    public String mShippingDesc;
    @Expose
    @SerializedName("ship_city")
    public String mShipCity;
    @Expose
    @SerializedName("shipments")
    public String mShipmengs;
    @Expose
    @SerializedName("num")
    public int limitNum;
    @Expose
    public long local_block_interval;
    @Expose
    @SerializedName("sale_total_num")
    public int mSaleTotalNumber;
    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;
    @Expose
    @SerializedName("country_name")
    public String mCountryName;
    @Expose
    @SerializedName("recom_html")
    public String mReconItems;
    @Expose
    @SerializedName("show_pay_direct")
    public int mShowPayDir;

    @Expose
    @SerializedName("click_num")
    public int mClickNumber;

    /**
     * Turns each map entry into a Thumbnail, parsing the key as an int for mVId and taking the
     * value as mImage. For example {"3":"a.jpg","b":"c.jpg"} yields one Thumbnail (3, a.jpg), and
     * the "b" entry is reported and dropped. A null or empty map yields an empty list that is also
     * cached, so the method never returns null.
     */
    public List<Thumbnail> getThumbnails() {
        if (mThumbnail == null) {
            if (mRawThumbnail == null || mRawThumbnail.isEmpty()) {
                mThumbnail = new ArrayList<Thumbnail>();
            } else {
                mThumbnail = new ArrayList<Thumbnail>(mRawThumbnail.size());
                if (mRawThumbnail != null && !mRawThumbnail.isEmpty()) {
                    Iterator<Map.Entry<String, String>> entryIterator = mRawThumbnail
                            .entrySet().iterator();
                    while (entryIterator.hasNext()) {
                        final Map.Entry<String, String> entry = entryIterator
                                .next();
                        final Thumbnail thumbnail = new Thumbnail();
                        try {
                            // Integer.valueOf throws NumberFormatException for non-numeric, empty
                            // or out-of-int-range keys, which sends control to the catch below.
                            thumbnail.mVId = Integer.valueOf(entry.getKey());
                        } catch (NumberFormatException e) {
                            // 图片key不是数字时上报并跳过
                            MobclickAgent.reportError(MizheApplication.getApp(), "VId is invalid, iid" + mId);
                            // Skipping before the add means a bad key leaves no half-filled
                            // Thumbnail behind, so the list can end up shorter than the map.
                            continue;
                        }
                        thumbnail.mImage = entry.getValue();
                        mThumbnail.add(thumbnail);
                    }
                }
            }
        }
        return mThumbnail;
    }

    /**
     * Holds the coupon data parsed from the coupon_brand key of the item response.
     */
    public class CouponInfo {
        @Expose
        @SerializedName("icon")
        public String mIcon;
        @Expose
        @SerializedName("coupon_id")
        public int mCouponId;
        @Expose
        @SerializedName("message")
        public String mMessage;
    }

    /**
     * One image entry produced by getThumbnails. writeToParcel and CREATOR write and read mVId and
     * then mImage, and both sides must keep that order or the values land in the wrong fields.
     */
    public static class Thumbnail implements Parcelable {
        public int mVId;
        public String mImage;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mVId);
            dest.writeString(mImage);
        }

        @Override
        public int describeContents() {
            // Zero means no special objects such as file descriptors are written into the Parcel.
            return 0;
        }

        public static final Parcelable.Creator<Thumbnail> CREATOR = new Parcelable.Creator<Thumbnail>() {

            @Override
            public final Thumbnail createFromParcel(Parcel in) {
                Thumbnail ref = new Thumbnail();
                ref.mVId = in.readInt();
                ref.mImage = in.readString();
                return ref;
            }

            @Override
            public final Thumbnail[] newArray(int size) {
                return new Thumbnail[size];
            }

        };
    }
}
