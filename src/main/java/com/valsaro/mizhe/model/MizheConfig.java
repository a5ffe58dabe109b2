/*
 * Holds app-wide settings parsed by Gson from one configuration response: tab lists for several
 * screens, durations, URLs, pattern strings, payment method names and on/off switches. Switches
 * come in two forms, int flags such as mReceiptOpened and teMaiRebate and booleans such as
 * mH5Rebate and mGoTaobaoApp. Readers must check each field's type before comparing. A few fields
 * have initial values that stay in place when their key is absent, as long as Gson builds the
 * object through its no-argument constructor.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class MizheConfig extends MizheModel {

	@Expose
    @SerializedName("time")
    public long mConfigTime;

    /**
     * The brand, home, tenyuan and youpin lists use HomeTab while tuan_categorys, martshow_tabs
     * and oversea_tabs use MartShowTab, so each list is read with its own element type.
     */
    @Expose
    @SerializedName("brand_tabs")
    public List<HomeTab> mBrandTabs;

    @Expose
    @SerializedName("home_tabs")
    public List<HomeTab> mHomeTabs;

    // 特卖分类tab
    @Expose
    @SerializedName("tuan_categorys")
    public List<MartShowTab> mExposeTabs;
    // 专场列表tab
    @Expose
    @SerializedName("martshow_tabs")
    public List<MartShowTab> mMartShowTabs;
    // 海外购列表tab
    @Expose
    @SerializedName("oversea_tabs")
    public List<MartShowTab> mOverseTabs;
    // 十元专场tab
    @Expose
    @SerializedName("tenyuan_tabs")
    public List<HomeTab> mTenyuanTabs;
    // 优品列表tab
    @Expose
    @SerializedName("youpin_tabs")
    public List<HomeTab> mYoupinTabs;

    @Expose
    @SerializedName("item_num")
    public int mItemNumber;

    @Expose
    @SerializedName("cart_num")
    public int mCartNumber;

    /**
     * mTurnbackDuration, mUserShipmentDuration, mSellerCheckDuration and mPayDuration are plain
     * ints with no unit fixed in this class; each is 0 when its key is missing.
     */
    @Expose
    @SerializedName("turn_back_duration")
    public int mTurnbackDuration;

    @Expose
    @SerializedName("receipt_open")
    public int mReceiptOpened;// 发票功能开关(0-关闭，1-开启)

    @Expose
    @SerializedName("user_shipment_duration")
    public int mUserShipmentDuration;

    @Expose
    @SerializedName("seller_check_duration")
    public int mSellerCheckDuration;

    @Expose
    @SerializedName("pay_duration")
    public int mPayDuration;// 付款等待时间

    @Expose
    @SerializedName("taobao_urls")
    public List<String> mTaoBaoUrls;

    @Expose
    @SerializedName("update_type")
    public int mUpdateType;
    
    /**
     * Starts at 3 and keeps that value when update_times is absent from the response under the
     * no-argument constructor path; a value present in the JSON replaces it.
     */
    @Expose
    @SerializedName("update_times")
    public int mUpdateTimes = 3; 

    /**
     * Starts at 1 under the same rule as mUpdateTimes.
     */
    @Expose
    @SerializedName("first_splash_show")//第一个启动页显示次数
    public int mSplashFirstShow = 1; 
    

    @Expose
    @SerializedName("help_center")
    public String urlHelpCenter;

    @Expose
    @SerializedName("customer_service")
    public String urlContact;

    @Expose
    @SerializedName("group_rule_url")
    public String mGroupRuleUrl;

    @Expose
    @SerializedName("call_tbk")
    public String mCallTaobaoMethod;

    @Expose
    @SerializedName("tb_url")
    public String mTaobaoProductDetailUrl;

    /**
     * A list of MizheRegex entries, whereas mAuthCodeReg, mForceTaobaoAppReg and mLive800CachedReg
     * are single strings.
     */
    @Expose
    @SerializedName("regs")
    public List<MizheRegex> mReList;

    @Expose
    @SerializedName("auth_code_reg")
    public String mAuthCodeReg;

    @Expose
    @SerializedName("shake_url")
    public String mUrlShake; // 摇一摇 的url

    @Expose
    @SerializedName("checkin_notify_url")
    public String mCheckinNotifyUrl;

    @Expose
    @SerializedName("checkin_url")
    public String mCheckinUrl;

    @Expose
    @SerializedName("default_pay_method")
    public String mDefaultPayMethod; //默认支付方式

    // 特卖返利开关0-关闭1-开启
    @Expose
    @SerializedName("temai_rebate")
    public int teMaiRebate = 1;

    /**
     * Like teMaiRebate just above, this starts enabled and stays so when its key is absent, but
     * teMaiRebate is an int flag while this is a boolean.
     */
    @Expose
    @SerializedName("pref_taobao_app") //是否优先使用淘宝客唤醒淘宝app购买
    public boolean mGoTaobaoApp = true;

    /**
     * An int rather than a boolean, unlike mH5Rebate and mTdjChangeUa, so it is compared with a
     * number.
     */
    @Expose
    @SerializedName("email_register_open") //是否打开可以使用email注册
    public int mEmailRegister;

    @Expose
    @SerializedName("rate_button_text") //评论按钮文字
    public String mRateButtonText;

    /**
     * A float, so a fractional star count from the server is kept as sent; a missing key leaves 0.
     */
    @Expose
    @SerializedName("rating_edge") //评论页默认的星数
    public float mRatingEdge;

    /**
     * Payment method names as plain strings; ProcessResult carries a pay_methods list of the same
     * shape.
     */
    @Expose
    @SerializedName("pay_methods") //支付方式
    public List<String> mPayMethods;

    @Expose
    @SerializedName("mall_ua") //商城访问使用的ua
    public String mallUa;

    @Expose
    @SerializedName("my_taobao") //[淘]
    public String myTaobao;

    @Expose
    @SerializedName("start_time")
    public String mStartTime;

    @Expose
    @SerializedName("taobao_ad") //淘宝广告
    public String taobaoAd;

    @Expose
    @SerializedName("sa_pid") //[淘]
    public String saPid;

    @Expose
    @SerializedName("mm_pid") //[淘]
    public String mmPid;

    @Expose
    @SerializedName("search_pid") //[淘]
    public String s8Pid;

    @Expose
    @SerializedName("force_taobao_app_reg")
    public String mForceTaobaoAppReg;

    @Expose
    @SerializedName("my_taobao_cart") //[淘]
    public String myTaobaoCart;

    @Expose
    @SerializedName("my_taobao_order") //[淘]
    public String myTaobaoOrder;

    //H5返利开关
    @Expose
    @SerializedName("html_rebate")
    public boolean mH5Rebate;

    @Expose
    @SerializedName("shipping_desc_link")
    public String mShippingDescLink;

    @Expose
    @SerializedName("app_dl")
    public String mAppDl;//应用市场下载链接

    @Expose
    @SerializedName("notify_url")
    public NotifyUrl mNotifyUrl;

    @Expose
    @SerializedName("minebex_app_dl")
    public String mDownloadMineBexApk;//贝贝下载链接

    @Expose
    @SerializedName("splash_down_minebex")
    public String mDownMinebexUrl;//开屏页的下载链接

    @Expose
    @SerializedName("register_text")
    public String mRegisterText;//注册协议

    @Expose
    @SerializedName("shake_bg_img")
    public String mShakeBgImg;//摇一摇photo墙背景图

    @Expose
    @SerializedName("shake_circle_img")
    public String mShakeCircleImg;//摇一摇photo墙中间圆环内图片

    @Expose
    @SerializedName("shake_day_count")
    public int mShakeDayCount;//摇一摇每人每天次数

    @Expose
    @SerializedName("shake_share_title")
    public String mShakeShareTitle;//摇一摇分享标题

    @Expose
    @SerializedName("shake_share_desc")
    public String mShakeShareDesc;//摇一摇分享描述

    @Expose
    @SerializedName("shake_share_img")
    public String mShakeShareImg;//摇一摇分享图片

    @Expose
    @SerializedName("shake_share_url")
    public String mShakeShareUrl;//摇一摇分享链接

    @Expose
    @SerializedName("shake_help_url")
    public String mShakeHelpUrl;//摇一摇奖励规则页

    /**
     * Keys and values are both strings, and a HashMap gives no fixed order when iterating them.
     */
    @Expose
    @SerializedName("pay_promotion")
    public HashMap<String, String> mPayPromotion;//支付促销

    @Expose
    @SerializedName("minebex_app_slogan")
    public String mPromotionForMinebexDownload;//贝贝下载页面促销信息

    @Expose
    @SerializedName("live800_cached_reg")
    public String mLive800CachedReg;//客服url正则

    @Expose
    @SerializedName("tdj_mall_ua")
    public boolean mTdjChangeUa;//是否更换商城ua

    @Expose
    @SerializedName("display_point_exchange")
    public boolean mDisplayPointExchange;//积分兑换入口是否显示
}
