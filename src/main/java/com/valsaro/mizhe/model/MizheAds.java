/*
 * Groups the advertising slots parsed from one ads response, each a list of AdsMap filled from the
 * JSON key in its @SerializedName. A key missing from the response leaves its list null, so
 * callers need a null check before iterating any slot. LastedConfigTime is parsed from the same
 * response as the lists.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MizheAds extends MizheModel {

    /**
     * The field name Loop does not match its key; it is filled from "ads".
     */
    @Expose
    @SerializedName("ads")
    public List<AdsMap> Loop;

    @Expose
    @SerializedName("popup_ads")
    public List<AdsMap> PopupAds;// 首页弹窗广告

    @Expose
    @SerializedName("brand_banners")
    public List<AdsMap> BrandBanners;// 品牌名库广告

    @Expose
    @SerializedName("home_header_banners")
    public List<AdsMap> HomeHeaderBanners; // 首页菜单下banner

    @Expose
    @SerializedName("home_center_recommend")
    public List<AdsMap> HomeCenterRecommend; // 中部推荐banner

    @Expose
    @SerializedName("topbar_ads")
    public List<AdsMap> TopBarAds;// 顶部广告

    @Expose
    @SerializedName("pay_success_banners")
    public List<AdsMap> PaySuccessBanners;// 付款页面广告

    @Expose
    @SerializedName("mine_bottom")
    public List<AdsMap> MineBottomAds;// 个人中心-底部广告

    @Expose
    @SerializedName("mizhe_shortcuts")
    public List<AdsMap> ShortCutIcon;// 米折快捷方式图标

    @Expose
    @SerializedName("square_shortcuts")
    public List<AdsMap> SquareShortcuts; // 广场快捷方式

    @Deprecated
    public List<AdsMap> DialogAds; // 弹窗广告，已废弃

    @Expose
    @SerializedName("rate_top_banner")
    public List<AdsMap> RateTopBanner; // 评论页广告

    @Expose
    @SerializedName("oversea_ads")
    public List<AdsMap> OverSeaAds; // 海外购广告

    @Expose
    @SerializedName("oversea_tomorrow_banners")
    public List<AdsMap> OverseaTomorrow; // 明日预告广告

    @Expose
    @SerializedName("oversea_top_banner")
    public List<AdsMap> OverseaTopBanner; // 顶部banner广告

    @Expose
    @SerializedName("oversea_banners")
    public List<AdsMap> Oversea; // 海淘

    @Expose
    @SerializedName("oversea_poster_banners")
    public List<AdsMap> OverseaPosterBanners; // 海淘海报

    @Expose
    @SerializedName("oversea_promotion_banners")
    public List<AdsMap> OverSeaPromotionBanners; // 海淘促销

    /**
     * Filled from oversea_shortcuts even though the field name speaks of a position below
     * promotion; trace it by the key, not the name.
     */
    @Expose
    @SerializedName("oversea_shortcuts")
    public List<AdsMap> OverseaBelowPromotion; // 海淘快捷导航

    @Expose
    @SerializedName("middle_banners")
    public List<AdsMap> MiddleBanners; // middle_banners

    @Expose
    @SerializedName("tenyuan_banners")
    public List<AdsMap> TenYuanBanners; // 十元专场广告
    @Expose
    @SerializedName("tenyuan_shortcuts")
    public List<AdsMap> TenyuanShortcuts;// 十元专场快捷方式图标

    @Expose
    @SerializedName("youpin_banners")
    public List<AdsMap> YoupinBanners;// 优品专场 banners
    @Expose
    @SerializedName("youpin_shortcuts")
    public List<AdsMap> YoupinShortcuts;// 优品专场 shortcuts

    @Expose
    @SerializedName("muying_banners")
    public List<AdsMap> MuYingBanners; // 母婴专场banners

    @Expose
    @SerializedName("splash_ads")
    public List<AdsMap> Splash; // 启动页广告

    @Expose
    @SerializedName("promotion_shortcuts")
    public List<AdsMap> PromotionShortcuts; // 活动专场-快捷导航icon

    @Expose
    @SerializedName("nvzhuang_cat_shortcuts")
    public List<AdsMap> NvzhuangCatShortcuts; // 女装分类导航icon

    @Expose
    @SerializedName("oversea_theme_shortcuts")
    public List<AdsMap> OverseaThemeShortcuts; // 海外购话题icon


    /*上一次配置修改时间*/
    @Expose
    @SerializedName("latest_config_time")
    public long LastedConfigTime;
}
