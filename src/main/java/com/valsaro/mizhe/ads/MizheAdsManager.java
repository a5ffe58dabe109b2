package com.valsaro.mizhe.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.net.request.StringRequest;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.ChannelUtils;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The ad slots of the app. All slots come in one document ({@link MizheAds}, one field per
 * {@link AdsType}) from the ads resource of the shop server; the last document is kept in the
 * preferences so the slots show at once on the next start. After every load an {@link AdsConfig}
 * is posted for each slot, and screens read the slot with {@link #getAds(AdsType)}.
 */
public class MizheAdsManager {

    /** The ad slots, named as the fields of {@link MizheAds}. */
    public enum AdsType {
        Loop, PopupAds, HomeHeaderBanners, MiddleBanners, MineBottomAds, TopBarAds, RecommendHeader,
        CateUnderBannerAds, TenyuanShortcuts, PromotionShortcuts, ShortCutIcon, TenYuanBanners,
        Tuan299Banner, OverseaTopBanner, TuanHomeBanner, MuYingBanners, MemberSumBanners,
        TuanBigbrandBanner, NewMemberThreeInRows, NewMemberBanners, PromotionFourInRowAds,
        PromotionThreeInRowAds, BrandBanners, BrandCouponListAds, HomeCenterRecommend,
        TuanTimeslotBanners, TuanTimeslotAds, PaySuccessBanners, SquareShortcuts,
        MartShowPromotionShortcuts, NvzhuangCatShortcuts, ProductSaleTopAds, MartShowHomeBanners,
        MartshowTopBanner, TemaiTopBanner, RateTopBanner, IMizheTopTab, HomepageCrossAds,
        TemaiSubcatesAds, PointWithdrawTopAds, LimitTuanHotAds, Splash, ItemDetailAds,
        OverseaThemeShortcuts, TemaiHomeUnderBannerAds, ItemHotBackBanner, MizheIndexTenshopAds
    }

    /** Reads the flat string maps some slots carry in their "data" field. */
    public static final class MapParser {
        public HashMap<String, String> parse(String json) {
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                return JsonUtils.fromJson(json, new StringMapType(this).getType());
            } catch (Exception e) {
                return null;
            }
        }
    }

    static final String CACHE_KEY = "mizhe_ads_json";

    private static MizheAdsManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile MizheAds ads;
    private boolean loading;

    public static synchronized MizheAdsManager getInstance() {
        if (instance == null) {
            instance = new MizheAdsManager();
        }
        return instance;
    }

    private MizheAdsManager() {
        String cached = PreferenceUtils.getString(MizheApplication.getApp(), CACHE_KEY, null);
        ads = parse(cached);
    }

    static MizheAds parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JsonUtils.fromJson(json, MizheAds.class);
        } catch (Exception e) {
            LogUtils.logThrowable("MizheAdsManager", e);
            return null;
        }
    }

    /** Loads the ads of every slot from the server, keeping the shown ones until it answers. */
    public void loadAds() {
        if (loading) {
            return;
        }
        loading = true;
        final String url = buildUrl();
        new Thread("ads-load") {
            @Override
            public void run() {
                String json = null;
                try {
                    json = new StringRequest(url).execute();
                } catch (Exception e) {
                    LogUtils.logThrowable("MizheAdsManager", e);
                }
                final String result = json;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(result);
                    }
                });
            }
        }.start();
    }

    public void refreshAds() {
        loadAds();
    }

    public void refresh() {
        loadAds();
    }

    final void onLoaded(String json) {
        loading = false;
        MizheAds loaded = parse(json);
        if (loaded != null) {
            ads = loaded;
            PreferenceUtils.putString(MizheApplication.getApp(), CACHE_KEY, json);
        }
        for (AdsType type : AdsType.values()) {
            Object value = rawValue(type);
            boolean enabled = value instanceof List ? !((List) value).isEmpty()
                    : value instanceof Map && !((Map) value).isEmpty();
            EventBus.getDefault().post(new AdsConfig(type, enabled));
        }
    }

    /**
     * The address of the ads document: who asks (the user's tag, or a mark for never signed in),
     * the channel and the app version.
     */
    static String buildUrl() {
        int hasLogined = PreferenceUtils.getInt2(MizheApplication.getApp(), "pre_key_has_logined", 0);
        int userTag = Integer.MAX_VALUE;
        if (UserSession.isLoggedIn() && UserInfoManager.getInstance().getUserInfo() != null) {
            userTag = UserInfoManager.getInstance().getUserInfo().mUserTag;
        } else if (hasLogined == 0) {
            userTag = Integer.MAX_VALUE - 1;
        }
        return String.format("http://m.shop.example/resource/ads-android-%d-%s-%d-%s.html",
                userTag, MizheUtils.getChannel(), 0, ChannelUtils.getVersionName(MizheApplication.getApp()));
    }

    private Object rawValue(AdsType type) {
        MizheAds current = ads;
        if (current == null) {
            return null;
        }
        try {
            Field field = MizheAds.class.getField(type.name());
            return field.get(current);
        } catch (Exception e) {
            return null;
        }
    }

    /** The ads of a slot that are in their time window, or null when the slot has none. */
    @SuppressWarnings("unchecked")
    public List<AdsMap> getAds(AdsType type) {
        Object value = rawValue(type);
        return value instanceof List ? available((List<AdsMap>) value) : null;
    }

    /** The ads filed under key in a slot that holds one list per key (e.g. per category). */
    @SuppressWarnings("unchecked")
    public List<AdsMap> getAds(AdsType type, String key) {
        Object value = rawValue(type);
        if (value instanceof Map) {
            return available(((Map<String, List<AdsMap>>) value).get(key));
        }
        return null;
    }

    public List<AdsMap> getAdsList(AdsType type) {
        return getAds(type);
    }

    public List<AdsMap> getCachedBanners(AdsType type) {
        return getAds(type);
    }

    private static List<AdsMap> available(List<AdsMap> list) {
        if (list == null) {
            return null;
        }
        List<AdsMap> result = new ArrayList<>(list.size());
        for (AdsMap map : list) {
            if (map != null && map.isAvailable()) {
                result.add(map);
            }
        }
        return result;
    }
}
