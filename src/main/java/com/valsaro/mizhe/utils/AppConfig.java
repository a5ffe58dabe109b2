package com.valsaro.mizhe.utils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.model.MizheRegex;
import com.valsaro.mizhe.user.UserInfoManager;

import java.util.HashMap;
import java.util.List;

/**
 * The remote app configuration under the names the older screens use; every value is read from
 * {@link ConfigManager}, which holds the configuration the server sent last.
 */
public final class AppConfig {

    /** Log switches of the request layer (off in a release). */
    public static boolean verboseEnabled = false;
    public static boolean errorEnabled = false;
    public static final boolean VERBOSE = false;

    private static final AppConfig instance = new AppConfig();

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    private static ConfigManager config() {
        return ConfigManager.getInstance();
    }

    /** Seconds an order stays payable after it is created. */
    public long getTradeCloseSeconds() {
        return config().getPayDuration();
    }

    public long getTradeTimeout() {
        return config().getPayDuration();
    }

    public long getUnpaidExpireSeconds() {
        return config().getPayDuration();
    }

    /** Seconds after payment during which an order may still be taken back. */
    public long getTurnbackSeconds() {
        return config().getTurnbackDuration();
    }

    public String getTbkStrategyType() {
        return config().getCallTaobaoMethod();
    }

    public void setDefaultPayMethod(String method) {
        config().setDefaultPayMethod(method);
    }

    public void setPayMethods(List<String> methods) {
        config().setPayMethods(methods);
    }

    public void setPayPromotions(HashMap<String, String> promotions) {
        config().setPayPromotion(promotions);
    }

    public HashMap<String, String> getPayMethodHints() {
        return config().getPayPromotion();
    }

    public List<String> getPayMethods() {
        return config().getPayMethods();
    }

    public String getLastPayMethod() {
        return config().getDefaultPayMethod();
    }

    public List<HomeTab> getHomeTabs() {
        return config().getTenyuanTabs();
    }

    public List<MartShowTab> getMartShowTabs() {
        return config().getMartShowTabs();
    }

    public String getRegisterBannerText() {
        return config().getRegisterText();
    }

    /** The hour new brand sales start each day, "HH:mm". */
    public String getPosterTipTime() {
        return "10:00";
    }

    public boolean isOuterCodeWithUid() {
        return false;
    }

    public String getTaobaoUrlFormat() {
        return config().getTaobaoProductDetailUrl();
    }

    public String getTaobaoItemUrlFormat() {
        return config().getTaobaoProductDetailUrl();
    }

    public float getRateThreshold() {
        return config().getRatingEdge();
    }

    public String getOrderButtonText() {
        return config().getRateButtonText();
    }

    public List<MizheRegex> getRegexes() {
        return config().getMizheRegexList();
    }

    public int getUpdateMode() {
        return config().getUpdateType();
    }

    public boolean isReceiptEnabled() {
        return config().isReceiptOpened();
    }

    /** The server sends no group-buy share tip; screens hide it. */
    public String getGroupShareTip() {
        return null;
    }

    public int getBuyLimit() {
        return config().getItemNumber();
    }

    public int getCartMaxNum() {
        return config().getCartNumber();
    }

    public String getCheckinUrl() {
        return config().getCheckinUrl();
    }

    public String getShippingDenyUrl() {
        return config().getShippingDescLink();
    }

    public String getTaobaoCartUrl() {
        return config().getMyTaobaoCartUrl();
    }

    public String getUserId() {
        return UserInfoManager.getInstance().getUserInfo() == null ? ""
                : String.valueOf(UserInfoManager.getInstance().getUserInfo().uid);
    }

    /** Marks of the Taobao affiliate links the app earns rebate on. */
    public String getSclickKey1() {
        return config().getSaPid();
    }

    public String getSclickKey2() {
        return config().getS8Pid();
    }

    public String getSclickKey3() {
        return config().getMmPid();
    }
    public String getShakeLinkUrl() {
        return config().getShakeHelpUrl();
    }

    public String getShakeTopImage() {
        return config().getShakeBgImg();
    }

    public String getShakeBottomImage() {
        return config().getShakeCircleImg();
    }

    public int getShakeTimesPerDay() {
        return config().getShakeDayCount();
    }

    public String getShakeShareUrl() {
        return config().getShakeShareUrl();
    }

    public String getShakeShareTitle() {
        return config().getShakeShareTitle();
    }

    public String getShakeShareContent() {
        return config().getShakeShareDesc();
    }

    public String getShakeShareDemoContent() {
        return config().getShakeShareDesc();
    }

    /** The affiliate pid of the Taobao search and item links. */
    public String getPid() {
        return config().getS8Pid();
    }

    public String getDownloadUrlRegex() {
        return config().getAppDownloadPattern();
    }

    /** The item detail page (product_detail_url) without its ?id= query, which the caller appends. */
    public String getProductDetailUrl() {
        return MizheApplication.getApp().getString(R.string.product_detail_url).split("\\?")[0];
    }

    public String getTbkType() {
        return config().getCallTaobaoMethod();
    }

    /** The configuration has no Juhuasuan switch: item links open in the web view. */
    public boolean isJhsEnabled() {
        return false;
    }

    /** The configuration carries no rebate ratio. */
    public float getRebateRatio() {
        return 0f;
    }

    public static boolean isShowCommission() {
        return true;
    }
}
