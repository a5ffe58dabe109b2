/*
 * Holds the ad configuration payload that Gson maps from JSON. Each exposed field binds to the key
 * named in its @SerializedName, so the JSON key, not the Java name, decides what fills it. Most
 * slots are lists of AdsMap entries, four are maps from a string key to such a list, and one is a
 * long read from latest_config_time. A field whose key is absent from the JSON keeps its default:
 * null for the lists and maps, 0 for the long. The class adds no methods to what it inherits from
 * MizheModel.
 */
package com.valsaro.mizhe.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MizheModel;

import java.util.HashMap;
import java.util.List;

public class MizheAds extends MizheModel {

    /**
     * Stays 0 when latest_config_time is missing, so a payload value of 0 can't be told apart from
     * an absent one.
     */
    @Expose
    @SerializedName("latest_config_time")
    public long LastedConfigTime;

    /**
     * Filled from the plain ads key; the field name does not match it, so search by the JSON key
     * when tracing where this list comes from.
     */
    @Expose
    @SerializedName("ads")
    public List<AdsMap> Loop;

    @Expose
    @SerializedName("popup_ads")
    public List<AdsMap> PopupAds;

    @Expose
    @SerializedName("home_header_banners")
    public List<AdsMap> HomeHeaderBanners;

    @Expose
    @SerializedName("middle_banners")
    public List<AdsMap> MiddleBanners;

    @Expose
    @SerializedName("mine_bottom")
    public List<AdsMap> MineBottomAds;

    @Deprecated
    public List<AdsMap> DialogAds;

    @Expose
    @SerializedName("topbar_ads")
    public List<AdsMap> TopBarAds;

    @Expose
    @SerializedName("recommend_header")
    public List<AdsMap> RecommendHeader;

    /**
     * A JSON object whose values are ad lists; get on a key the payload did not include returns
     * null, and the whole map is null when cate_under_banner_ads is missing.
     */
    @Expose
    @SerializedName("cate_under_banner_ads")
    public HashMap<String, List<AdsMap>> CateUnderBannerAds;

    @Expose
    @SerializedName("tenyuan_shortcuts")
    public List<AdsMap> TenyuanShortcuts;

    @Expose
    @SerializedName("promotion_shortcuts")
    public List<AdsMap> PromotionShortcuts;

    /**
     * Bound to mizhe_shortcuts despite its name; renaming the field is harmless, but editing the
     * annotation changes which key fills it.
     */
    @Expose
    @SerializedName("mizhe_shortcuts")
    public List<AdsMap> ShortCutIcon;

    @Expose
    @SerializedName("tenyuan_banners")
    public List<AdsMap> TenYuanBanners;

    /**
     * The JSON key tuan_tnn_banner differs from the field name, so only the annotation ties this
     * field to the payload.
     */
    @Expose
    @SerializedName("tuan_tnn_banner")
    public List<AdsMap> Tuan299Banner;

    @Expose
    @SerializedName("oversea_top_banner")
    public List<AdsMap> OverseaTopBanner;

    @Expose
    @SerializedName("oversea_banners")
    public List<AdsMap> Oversea;

    @Expose
    @SerializedName("oversea_tomorrow_banners")
    public List<AdsMap> OverseaTomorrow;

    @Expose
    @SerializedName("tuan_home_banner")
    public List<AdsMap> TuanHomeBanner;

    @Expose
    @SerializedName("muying_banners")
    public List<AdsMap> MuYingBanners;

    @Expose
    @SerializedName("member_sum_banners")
    public List<AdsMap> MemberSumBanners;

    @Expose
    @SerializedName("youpin_banners")
    public List<AdsMap> YoupinBanners;

    @Expose
    @SerializedName("tuan_bigbrand_banner")
    public List<AdsMap> TuanBigbrandBanner;

    @Expose
    @SerializedName("youpin_shortcuts")
    public List<AdsMap> YoupinShortcuts;

    /**
     * Both fresh_member keys, this one and the next, land in fields named NewMember, so the names
     * differ from the payload on purpose of the mapping alone.
     */
    @Expose
    @SerializedName("fresh_member_three_in_rows")
    public List<AdsMap> NewMemberThreeInRows;

    @Expose
    @SerializedName("fresh_member_banners")
    public List<AdsMap> NewMemberBanners;

    @Expose
    @SerializedName("promotion_four_in_row_ads")
    public List<AdsMap> PromotionFourInRowAds;

    @Expose
    @SerializedName("promotion_three_in_row_ads")
    public List<AdsMap> PromotionThreeInRowAds;

    @Expose
    @SerializedName("brand_banners")
    public List<AdsMap> BrandBanners;

    @Expose
    @SerializedName("brand_coupon_list_ads")
    public List<AdsMap> BrandCouponListAds;

    @Expose
    @SerializedName("home_woman_dress_banners")
    public List<AdsMap> HomeWomanDressBanners;

    @Expose
    @SerializedName("home_center_recommend")
    public List<AdsMap> HomeCenterRecommend;

    @Expose
    @SerializedName("tuan_timeslot_banners")
    public List<AdsMap> TuanTimeslotBanners;

    @Expose
    @SerializedName("tuan_timeslot_ads")
    public List<AdsMap> TuanTimeslotAds;

    @Expose
    @SerializedName("pay_success_banners")
    public List<AdsMap> PaySuccessBanners;

    @Expose
    @SerializedName("square_shortcuts")
    public List<AdsMap> SquareShortcuts;

    @Expose
    @SerializedName("martshow_promotion_shortcuts")
    public List<AdsMap> MartShowPromotionShortcuts;

    @Expose
    @SerializedName("nvzhuang_cat_shortcuts")
    public List<AdsMap> NvzhuangCatShortcuts;

    /**
     * Filled from martshow_top_scroll_ads, not a key matching its field name.
     */
    @Expose
    @SerializedName("martshow_top_scroll_ads")
    public List<AdsMap> ProductSaleTopAds;

    @Expose
    @SerializedName("martshow_home_banners")
    public List<AdsMap> MartShowHomeBanners;

    /**
     * Same shape as CateUnderBannerAds: keys are taken as they appear in the JSON object, each
     * mapping to its own list.
     */
    @Expose
    @SerializedName("martshow_top_banners")
    public HashMap<String, List<AdsMap>> MartshowTopBanner;

    @Expose
    @SerializedName("temai_top_banners")
    public HashMap<String, List<AdsMap>> TemaiTopBanner;

    @Expose
    @SerializedName("rate_top_banner")
    public List<AdsMap> RateTopBanner;

    @Expose
    @SerializedName("i_mizhe_top_tab")
    public List<AdsMap> IMizheTopTab;

    @Expose
    @SerializedName("homepage_cross_ads")
    public List<AdsMap> HomepageCrossAds;

    @Expose
    @SerializedName("temai_subcates_ads")
    public HashMap<String, List<AdsMap>> TemaiSubcatesAds;

    @Expose
    @SerializedName("point_withdraw_top_ads")
    public List<AdsMap> PointWithdrawTopAds;

    @Expose
    @SerializedName("limit_tuan_hot_ads")
    public List<AdsMap> LimitTuanHotAds;

    @Expose
    @SerializedName("splash_ads")
    public List<AdsMap> Splash;

    @Expose
    @SerializedName("item_detail_ads")
    public List<AdsMap> ItemDetailAds;

    /**
     * Filled from oversea_shortcuts; the field name does not match the key.
     */
    @Expose
    @SerializedName("oversea_shortcuts")
    public List<AdsMap> OverseaBelowPromotion;

    @Expose
    @SerializedName("oversea_ads")
    public List<AdsMap> OverSeaAds;

    @Expose
    @SerializedName("oversea_poster_banners")
    public List<AdsMap> OverseaPosterBanners;

    @Expose
    @SerializedName("oversea_theme_shortcuts")
    public List<AdsMap> OverseaThemeShortcuts;

    @Expose
    @SerializedName("oversea_promotion_banners")
    public List<AdsMap> OverSeaPromotionBanners;

    @Expose
    @SerializedName("temai_home_under_banner_ads")
    public List<AdsMap> TemaiHomeUnderBannerAds;

    @Expose
    @SerializedName("item_hot_back_banners")
    public List<AdsMap> ItemHotBackBanner;

    @Expose
    @SerializedName("mizhe_index_tenshop_ads")
    public List<AdsMap> MizheIndexTenshopAds;

    public MizheAds() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
