/*
 * Holds the app's configuration as a plain Gson-mapped object. Each @SerializedName gives the JSON
 * key a field binds to, and fields without it bind under their own Java name. Gson fills an
 * instance through the public no-arg constructor, so field initializers act as defaults for keys
 * the payload omits, while fields with no initializer stay 0, false or null. The @Expose marks
 * only take effect when Gson is built to exclude unexposed fields, and four fields lack the mark.
 * Several lists share element types that match the TypeToken classes in this package.
 */
package com.valsaro.mizhe.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.BottomPoint;
import com.valsaro.mizhe.model.FreeShipTab;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.MizheRegex;
import com.valsaro.mizhe.model.TabIcon;
import com.valsaro.mizhe.model.TenShopTab;
import com.valsaro.mizhe.model.TuanTab;
import com.valsaro.mizhe.module.pintuan.model.FightTab;
import com.valsaro.mizhe.net.AbTest;

import java.util.HashMap;
import java.util.List;

/**
 * Gson also maps fields inherited from MizheModel, and every serialized name across both classes
 * must be unique or Gson rejects the class.
 */
public class MizheConfig extends MizheModel {
    /**
     * Stays 1 when the JSON has no temai_rebate key, but a value that is present, even 0, replaces
     * it.
     */
    @Expose
    @SerializedName("temai_rebate")
    public int teMaiRebate = 1;
    @Expose
    @SerializedName("ab_tests")
    public List<AbTest> ab_tests;

    @Expose
    @SerializedName("bottom_point_obj")
    public BottomPoint mBottomPointObj;

    @Expose
    @SerializedName("rate_button_text")
    public String mRateButtonText;
    @Expose
    @SerializedName("app_dl")
    public String mAppDl;
    @Expose
    @SerializedName("register_text")
    public String mRegisterText;
    @Expose
    public List<FightTab> fight_group_today;

    public String pintuan_question;

    @Expose
    public List<TuanTab> tuan_bottom_tabs;

    @Expose
    @SerializedName("call_tbk")
    public String mCallTaobaoMethod;

    /**
     * The JSON must hold true or false here, because a numeric 0 or 1 makes Gson's boolean read
     * fail.
     */
    @Expose
    @SerializedName("select_point_fee")
    public boolean selectPointFee;

    public String blast_text;

    @Expose
    @SerializedName("freeship_tabs")
    public List<FreeShipTab> freeShipTabs;

    @Expose
    @SerializedName("is_open_xg")
    public boolean isXingeOpen = true;

    @Expose
    @SerializedName("help_center")
    public String urlHelpCenter;

    @Expose
    @SerializedName("use_web_p")
    public boolean useWebP;
    @Expose
    @SerializedName("checkin_url")
    public String mCheckinUrl;

    @Expose
    @SerializedName("shipping_desc_link")
    public String mShippingDescLink;
    @Expose
    @SerializedName("hide_withdraw_rebate")
    public boolean hideWithdrawRebate;
    @Expose
    @SerializedName("html_rebate")
    public boolean mH5Rebate;
    @Expose
    @SerializedName("force_taobao_app_reg")
    public String mForceTaobaoAppReg;

    /**
     * The key carries the _340 suffix while the field name omits it, so renaming the field does
     * not change the key.
     */
    @Expose
    @SerializedName("http_dns_type_340")
    public int mHttpDnsType;

    @SerializedName("frame_skip_check_on")
    public int frameSkipCheckOn = 1;
    @Expose
    @SerializedName("mall_ua")
    public String mallUa;

    @Expose
    @SerializedName("live800_cached_reg")
    public String mLive800CachedReg;
    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod;
    @Expose
    @SerializedName("email_register_open")
    public int mEmailRegister;
    @Expose
    @SerializedName("shake_bg_img")
    public String mShakeBgImg;

    @SerializedName("error_report_url")
    public String mErrorReportUrl;

    @Expose
    @SerializedName("https_white_string")
    public String mHttpsWhiteString;
    /**
     * This is one of four List<MartShowTab> fields, along with mExposeTabs, mMartShowV2Tabs and
     * mMartShowTabs, and each binds its own key.
     */
    @Expose
    @SerializedName("oversea_tabs")
    public List<MartShowTab> mOverseTabs;
    @Expose
    @SerializedName("ten_shop_tabs")
    public List<TenShopTab> mTenShopTabs;

    @Expose
    @SerializedName("test_pwd")
    public String testPwd;

    @Expose
    @SerializedName("first_active_push_obj")
    public AdsMap firstActivePushObj;
    @Expose
    @SerializedName("group_rule_url")
    public String mGroupRuleUrl;
    @Expose
    @SerializedName("search_pid")
    public String s8Pid;
    @Expose
    @SerializedName("check_server_url")
    public String checkServerUrl;

    @Expose
    @SerializedName("sa_pid")
    public String saPid;
    @Expose
    @SerializedName("shake_help_url")
    public String mShakeHelpUrl;

    @Expose
    @SerializedName("auth_code_reg")
    public String mAuthCodeReg;
    @Expose
    @SerializedName("home_page_tabs")
    public List<HomeTab> mHomePageTab;

    @Expose
    @SerializedName("rating_edge")
    public float mRatingEdge;

    @Expose
    @SerializedName("tingyun_device_ratio")
    public String tingyunDeviceRatio;

    @Expose
    @SerializedName("shake_share_url")
    public String mShakeShareUrl;

    @Expose
    @SerializedName("tdj_mall_ua")
    public boolean mTdjChangeUa;

    /**
     * It is an int that defaults to 1 when https_gate_enable is absent, so the key must carry a
     * JSON number.
     */
    @Expose
    @SerializedName("https_gate_enable")
    public int mHttpsGateEnable = 1;
    @Expose
    @SerializedName("upstream_sms_time")
    public int mUpstreamSmsTime;

    @Expose
    @SerializedName("seller_check_duration")
    public int mSellerCheckDuration;

    @Expose
    @SerializedName("start_time")
    public String mStartTime;

    @Expose
    @SerializedName("update_type")
    public int mUpdateType;

    /**
     * Defaults to 3: for the JSON {"update_type":2}, Gson sets mUpdateType to 2 and leaves
     * mUpdateTimes at 3.
     */
    @Expose
    @SerializedName("update_times")
    public int mUpdateTimes = 3;

    @Expose
    @SerializedName("tbk_adzone_id")
    public String tbkAdzoneId;
    @Expose
    @SerializedName("shake_share_desc")
    public String mShakeShareDesc;

    @Expose
    @SerializedName("first_splash_show")
    public int mSplashFirstShow = 1;

    @Expose
    @SerializedName("shake_share_title")
    public String mShakeShareTitle;
    @Expose
    @SerializedName("my_taobao_cart")
    public String myTaobaoCart;

    @Expose
    @SerializedName("turn_back_duration")
    public int mTurnbackDuration;
    @Expose
    @SerializedName("user_shipment_duration")
    public int mUserShipmentDuration;
    @Expose
    @SerializedName("my_taobao")
    public String myTaobao;
    @Expose
    @SerializedName("regs")
    public List<MizheRegex> mReList;
    @Expose
    @SerializedName("promotion_ads_bgcolor")
    public String homeAdsBgColor;
    @Expose
    @SerializedName("tb_url")
    public String mTaobaoProductDetailUrl;
    @Expose
    @SerializedName("shake_day_count")
    public int mShakeDayCount;
    @Expose
    @SerializedName("mm_pid")
    public String mmPid;

    @Expose
    @SerializedName("footer_tab_icons")
    public List<TabIcon> footerTabIcons;

    @Expose
    @SerializedName("shake_share_img")
    public String mShakeShareImg;

    @Expose
    @SerializedName("receipt_open")
    public int mReceiptOpened;
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;
    @Expose
    @SerializedName("taobao_urls")
    public List<String> mTaoBaoUrls;

    @Expose
    @SerializedName("cart_num")
    public int mCartNumber;

    @Expose
    @SerializedName("item_num")
    public int mItemNumber;

    /**
     * The daogou_tabs key fills this field despite its name, and temai_tabs, temai_tabs_v2 and
     * home_page_tabs fill the other List<HomeTab> fields.
     */
    @Expose
    @SerializedName("daogou_tabs")
    public List<HomeTab> mTenyuanTabs;

    @Expose
    @SerializedName("temai_tabs")
    public List<HomeTab> mHomeTabs;

    @Expose
    @SerializedName("tuan_categorys")
    public List<MartShowTab> mExposeTabs;

    @Expose
    @SerializedName("temai_tabs_v2")
    public List<HomeTab> mHomeTabsV2;

    @Expose
    @SerializedName("martshow_v2_tabs")
    public List<MartShowTab> mMartShowV2Tabs;

    @Expose
    @SerializedName("taobao_ad")
    public String taobaoAd;

    @Expose
    @SerializedName("customer_service")
    public String urlContact;

    /**
     * Declared long, so numbers beyond int's 2147483647 limit parse without overflow.
     */
    @Expose
    @SerializedName("time")
    public long mConfigTime;

    @Expose
    @SerializedName("martshow_tabs")
    public List<MartShowTab> mMartShowTabs;

    @Expose
    @SerializedName("pay_duration")
    public int mPayDuration;

    /**
     * Takes a JSON object whose entries become String pairs in a HashMap, and a missing key leaves
     * the field null.
     */
    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotion;

    @Expose
    @SerializedName("shake_circle_img")
    public String mShakeCircleImg;

    /**
     * Defaults to true, so an omitted pref_taobao_app key keeps it on and only an explicit false
     * turns it off.
     */
    @Expose
    @SerializedName("pref_taobao_app")
    public boolean mGoTaobaoApp = true;

    /**
     * Gson calls this public no-arg constructor, so the field initializers run before any JSON
     * values are assigned.
     */
    public MizheConfig() {
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
