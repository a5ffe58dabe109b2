/*
 * Shows the signed-in user's balances and sends taps on to binding, withdrawal and payout screens.
 * onCreate builds the views only after the ads-URI check passes. It then fills a top banner from
 * the first MemberSumBanners ad and registers with EventBus, so a later AdsConfig event can
 * rebuild the banner. Each onResume reads the cached user info again into the amount labels and
 * the userInfo field, which the Alipay row's click handler uses. The withdrawal row instead
 * fetches the user info at the moment of each tap.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.ads.MizheAdsManager;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.fresco.FrescoHelper;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.views.CustomDraweeView;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 我的余额
 */
@AnalyticsPage(value = "我的余额")
public class MyBalanceActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private TextView balanceNum;
    private TextView miBalance;
    private TextView beiBalance;
    private TextView miBiPercent;
    private CustomDraweeView adsBanner;

    public MyBalanceActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs; the statement only makes the
        // class refer to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When initParamsFromAdsUri reports false, onCreate stops here, before the layout, click
        // listeners, banner and EventBus registration are set up.
        if (!initParamsFromAdsUri()) {
            return;
        }

        setContentView(R.layout.layout_wallet_balance);

        if (null != mActionBar) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setTitle(getString(R.string.wallet_balance_title));
            mActionBar.setDisplayShowCustomEnabled(true);
        }

        findViewById(R.id.ll_balance_bundle_zhifubao).setOnClickListener(this);
        findViewById(R.id.ll_balance_bei).setOnClickListener(this);
        findViewById(R.id.ll_balance_mi).setOnClickListener(this);
        balanceNum = (TextView) findViewById(R.id.tv_balance_num);
        miBalance = (TextView) findViewById(R.id.tv_mi_balance);
        beiBalance = (TextView) findViewById(R.id.tv_bei_balance);
        miBiPercent = (TextView) findViewById(R.id.tv_mibi_percent);

        adsBanner = (CustomDraweeView) findViewById(R.id.iv_top_ads);
        loadAds();

        EventBus.getDefault().register(this);

        TextView tvBalanceMi = ((TextView) findViewById(R.id.tv_balance_mi));
        tvBalanceMi.setText("余额提现");
    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        return !ActivityNavigator.checkLoginOrRedirect(this);
    }

    private void loadAds() {
        List<AdsMap> adsList = MizheAdsManager.getInstance().getAdsList(MizheAdsManager.AdsType.MemberSumBanners);
        // A null or empty list hides the banner so it leaves no blank space; otherwise only the
        // first ad in the list is shown.
        if (null == adsList || adsList.isEmpty()) {
            adsBanner.setVisibility(View.GONE);
            return;
        }
        adsBanner.setVisibility(View.VISIBLE);
        final AdsMap ads = adsList.get(0);
        int screenWidth = MizheUtils.getScreenWidth();
        // The height keeps the ad's aspect ratio against the screen width, and multiplies before
        // dividing so integer division loses little: a 1080-pixel screen and a 750x200 ad give
        // 1080*200/750 = 288. A zero width or height would divide by zero or give a flat banner,
        // so it falls back to a 117/750 ratio: 1080*117/750 = 168.
        int height = (0 == ads.getInt("width") || 0 == ads.getInt("height")) ?
                (screenWidth * 117 / 750) : screenWidth * ads.getInt("height") / ads.getInt("width");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        adsBanner.setLayoutParams(layoutParams);
        FrescoHelper.loadSmallImage(ads.get("img"), adsBanner);
        // Taps on the banner go to MyBalanceAdsClickListener, which is given this activity and the
        // chosen ad.
        adsBanner.setOnClickListener(new MyBalanceAdsClickListener(this, ads));
    }

    private MIUserInfo userInfo;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the labels show whatever user info is cached at
        // that moment.
        updateInfo();
    }

    private void updateInfo() {
        userInfo = UserInfoManager.getInstance().getUserInfo();
        // With no cached user info, the labels keep their earlier text and userInfo is left null.
        if (null != userInfo) {
            // Amounts are held in hundredths and divided by 100.0 to show two decimals: 12345
            // becomes ￥123.45.
            balanceNum.setText("￥" + String.format("%.2f", userInfo.getLeftBalance() / 100.0));
            miBalance.setText("￥" + String.format("%.2f", userInfo.getMiBalance() / 100.0));
            beiBalance.setText("￥" + String.format("%.2f", userInfo.getBeiBalance() / 100.0));
            // The tip row appears only for non-empty text and is hidden again if a later refresh
            // clears it.
            if (!TextUtils.isEmpty(userInfo.mWithdrawToCoinTip)) {
                miBiPercent.setText(userInfo.mWithdrawToCoinTip);
                miBiPercent.setVisibility(View.VISIBLE);
            } else {
                miBiPercent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_balance_bundle_zhifubao:
                // 绑定或解绑支付宝
                Intent intent = new Intent(this, BindActivity.class);
                // Type 3 is sent only when cached user info exists and has no Alipay account. An
                // account on file, or no cached info at all, sends type 4.
                if (null != userInfo && TextUtils.isEmpty(userInfo.alipay)) {
                    intent.putExtra("type", 3);
                } else {
                    intent.putExtra("type", 4);
                }
                ActivityNavigator.startActivityHold(this, intent);
                break;
            case R.id.ll_balance_bei:
                // 1.判断是否有绑定手机
                // 2.判断是否绑定支付宝
                // 3.进入提现界面
                MIUserInfo latestInfo = UserInfoManager.getInstance().getUserInfo();
                // The checks run in order, so a missing phone wins over a missing Alipay account,
                // and only a user with both reaches the withdrawal screen. When no user info is
                // cached, the tap does nothing.
                if (null != latestInfo && TextUtils.isEmpty(latestInfo.tel)) {
                    ToastUtils.showToast(R.string.bind_phone_first);
                    intent = new Intent(this, BindActivity.class);
                    intent.putExtra("type", 1);
                    ActivityNavigator.startActivityHold(this, intent);
                } else if (null != latestInfo && TextUtils.isEmpty(latestInfo.alipay)) {
                    ToastUtils.showToast(R.string.bind_alipay_first);
                    intent = new Intent(this, BindActivity.class);
                    intent.putExtra("type", 3);
                    ActivityNavigator.startActivityHold(this, intent);
                } else if (null != latestInfo) {
                    // The withdrawal screen gets type 1 plus a bundle holding the Alipay account,
                    // mBalance as amt and the phone number.
                    intent = new Intent(this, MibeiWithDrawActivity.class);
                    intent.putExtra("type", 1);
                    Bundle bundle = new Bundle();
                    bundle.putString("alipay", latestInfo.alipay);
                    bundle.putInt("amt", latestInfo.mBalance);
                    bundle.putString("phone", latestInfo.tel);
                    intent.putExtra("bundle", bundle);
                    ActivityNavigator.startActivityHold(this, intent);
                }
                break;
            case R.id.ll_balance_mi:
                // 余额提现
                intent = new Intent(this, PayApplyActivity.class);
                ActivityNavigator.startActivityHold(this, intent);
                break;
        }
    }

    public void onEventMainThread(AdsConfig config) {
        // Only enabled configs for the MemberSumBanners slot rebuild the banner. The MainThread
        // suffix makes EventBus call this on the UI thread, which the view changes need.
        if (config.enabled && config.adsType == MizheAdsManager.AdsType.MemberSumBanners) {
            loadAds();
        }
    }


}
