/*
 * Shows a wallet summary of points, balance, cash coupons and brand coupons, and opens the
 * matching screen for each row. The figures are read once from UserInfoManager in onCreate and are
 * not read again on resume, so they reflect the cache at creation time. onCreate sets nothing up
 * when the ads-URI check fails.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.data.AdsConfig;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;

import de.greenrobot.event.EventBus;

/**
 * 我的钱包
 */
@AnalyticsPage(value = "我的钱包")
public class MyWalletActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private LinearLayout walletLayout;

    public MyWalletActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here skips the layout, click listeners and EventBus registration.
        if (!initParamsFromAdsUri()) {
            return;
        }

        setContentView(R.layout.layout_my_wallet);

        if (null != mActionBar) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setTitle(getString(R.string.wallet_wallet_title));
            mActionBar.setDisplayShowCustomEnabled(true);
        }

        findViewById(R.id.my_wallet_balance).setOnClickListener(this);
        findViewById(R.id.my_wallet_ticket).setOnClickListener(this);
        findViewById(R.id.my_wallet_point).setOnClickListener(this);
        findViewById(R.id.my_wallet_packet).setOnClickListener(this);
        walletLayout = (LinearLayout) findViewById(R.id.layout);


        TextView tv_point_num = (TextView) findViewById(R.id.tv_point_num);//米币
        TextView tv_balance_num = (TextView) findViewById(R.id.tv_balance_num);//余额
        TextView tv_ticket_num = (TextView) findViewById(R.id.tv_ticket_num);//代金券
        TextView tv_packet_num = (TextView) findViewById(R.id.tv_packet_num);//品牌红包


        MIUserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        MIUserInfo couponInfo = UserInfoManager.getInstance().getUserInfo();

        // The point and balance figures come from UserInfoManager's own totals, not from fields on
        // userInfo, which only decides whether they are shown.
        if (null != userInfo) {
            tv_point_num.setText(UserInfoManager.getInstance().getTotalPoints() + "个");
            // The balance is held in hundredths, so an available balance of 5000 shows as ￥50.00.
            tv_balance_num.setText("￥" + String.format("%.2f", UserInfoManager.getInstance().getAvailableBalance() / 100.0));
        }

        // With no cached user info, all four labels keep the text from the layout.
        if (null != couponInfo) {
            tv_ticket_num.setText(couponInfo.mCouponCount + "张可用");
            tv_packet_num.setText(couponInfo.mCouponBrandCnt + "张可用");
        }

        // Registration lets EventBus deliver AdsConfig events to onEventMainThread on the UI
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        // This override answers with the negation of checkLoginOrRedirect, and
        // initParamsFromAdsUri in onCreate depends on it.
        return !ActivityNavigator.checkLoginOrRedirect(this);
    }

    public void onEventMainThread(AdsConfig config) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_wallet_point://米币
                Intent intent = new Intent(this, MyPointActivity.class);
                ActivityNavigator.startActivityHold(this, intent);
                break;
            case R.id.my_wallet_balance://余额
                intent = new Intent(this, MyBalanceActivity.class);
                ActivityNavigator.startActivityHold(this, intent);
                break;
            case R.id.my_wallet_ticket://代金券
                // Cash coupons open through ActivityNavigator.openCashCoupon instead of a direct
                // intent like the other rows.
                ActivityNavigator.openCashCoupon(this);
                break;
            case R.id.my_wallet_packet://品牌红包
                intent = new Intent(this, BrandCouponActivity.class);
                ActivityNavigator.startActivityHold(this, intent);
                break;


        }
    }


}
