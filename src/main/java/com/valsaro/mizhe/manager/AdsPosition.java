package com.valsaro.mizhe.manager;

/**
 * The ad slots. Each name but All is a list field of model.MizheAds (read by reflection), and the
 * ordinal goes into the ads url.
 */
public enum AdsPosition {
    All, Loop, PopupAds, BrandBanners, HomeHeaderBanners, HomeCenterRecommend, TopBarAds, PaySuccessBanners, MineBottomAds, ShortCutIcon, SquareShortcuts, DialogAds, RateTopBanner, OverSeaAds, OverseaTomorrow, OverseaTopBanner, Oversea, OverseaPosterBanners, OverSeaPromotionBanners, OverseaBelowPromotion, MiddleBanners, TenYuanBanners, TenyuanShortcuts, YoupinBanners, YoupinShortcuts, MuYingBanners, Splash, PromotionShortcuts, NvzhuangCatShortcuts, OverseaThemeShortcuts
}
