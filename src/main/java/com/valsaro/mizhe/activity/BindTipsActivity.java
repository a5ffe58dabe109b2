/*
 * Walks the user through binding phone, email and Alipay. Each bind button shows the bound value
 * or a bind prompt, and it has a listener only while unbound. The user comes from the "user" extra
 * or, failing that, from UserInfoManager, and showState recomputes the three buttons from it. When
 * a bind screen started with request code 1001 returns OK, the user is replaced from the result's
 * "user" extra (or from UserInfoManager) and showState runs again.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.user.UserInfoManager;

/**
 * 绑定提示：提现等操作前提示依次绑定手机、邮箱和支付宝
 */
public class BindTipsActivity extends BaseSwipeBackActivity {

    MIUserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_tips);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.bind_tips_title);
        user = getIntent().getParcelableExtra("user");
        if (user == null) {
            user = UserInfoManager.getInstance().getUserInfo();
        }
        findViewById(R.id.ll_bind_tips).setOnClickListener(new BindTipsEmptyClickListener(this));
        findViewById(R.id.tv_tips).setOnClickListener(new BindTipsIdleClickListener(this));
        findViewById(R.id.iv_tips).setOnClickListener(new BindTipsNoopClickListener(this));
        showState();
    }

    private void showState() {
        boolean hasPhone = !TextUtils.isEmpty(user.tel);
        // An email counts only if it contains "@" and does not end with "@open.mizhe".
        boolean hasEmail = !TextUtils.isEmpty(user.userName) && user.userName.contains("@")
                && !user.userName.endsWith("@open.mizhe");
        boolean hasAlipay = !TextUtils.isEmpty(user.alipay);
        TextView phone = (TextView) findViewById(R.id.btn_bind_phone);
        TextView email = (TextView) findViewById(R.id.btn_bind_email);
        TextView alipay = (TextView) findViewById(R.id.btn_bind_alipay);
        phone.setText(hasPhone ? user.tel : getString(R.string.bind_phone));
        // Setting null clears any listener from an earlier showState call, so a button that became
        // bound stops reacting to taps.
        phone.setOnClickListener(hasPhone ? null : new BindTipsTypeClickListener(this));
        email.setText(hasEmail ? user.userName : getString(R.string.bind_email));
        email.setOnClickListener(hasEmail ? null : new BindTipsBindClickListener(this));
        alipay.setText(hasAlipay ? user.alipay : getString(R.string.pay_apply_bind_alipay_title));
        alipay.setOnClickListener(hasAlipay ? null : new BindTipsAlipayClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves the user and the buttons as they
        // were.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getParcelableExtra("user") != null) {
                user = data.getParcelableExtra("user");
            } else {
                user = UserInfoManager.getInstance().getUserInfo();
            }
            showState();
        }
    }
}
