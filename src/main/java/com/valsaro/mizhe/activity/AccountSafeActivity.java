/*
 * Shows the account's bound phone, email and Alipay, with a tap action for each row, plus rows for
 * changing the password and for a further Alipay binding. onCreate finds the three value views and
 * wires the two fixed rows once. onResume reads the current MIUserInfo from UserInfoManager and
 * sets each row's text and click listener according to what is bound.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.user.UserInfoManager;

/**
 * 账号与安全：手机号、邮箱、支付宝的绑定和修改，修改密码
 */
public class AccountSafeActivity extends BaseSwipeBackActivity {

    private TextView phoneText;
    private TextView emailText;
    private TextView alipayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.account_safe_title);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        emailText = (TextView) findViewById(R.id.tv_email);
        alipayText = (TextView) findViewById(R.id.tv_alipay);
        findViewById(R.id.rl_modify_password).setOnClickListener(new AccountSafeModifyClickListener(this));
        findViewById(R.id.rl_mibei_alipay).setOnClickListener(new AccountSafeMibeiAlipayClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding screens save the user when they finish, so the rows are rebuilt on every return.
        MIUserInfo info = UserInfoManager.getInstance().getUserInfo();
        if (TextUtils.isEmpty(info.tel)) {
            phoneText.setText(R.string.account_safe_unbound);
            findViewById(R.id.rl_phone).setOnClickListener(new BindPhoneClickListener(this));
        } else {
            phoneText.setText(info.tel);
            // The bound-phone listener gets the user info read in this pass, so it sees the same
            // values the row shows.
            findViewById(R.id.rl_phone).setOnClickListener(new AccountPhoneClickListener(this, info));
        }
        boolean hasEmail = !TextUtils.isEmpty(info.userName) && info.userName.contains("@")
                && !info.userName.endsWith("@open.mizhe");
        emailText.setText(hasEmail ? info.userName : getString(R.string.account_safe_unbound));
        // A null listener makes a bound email row do nothing on tap and clears the listener a
        // previous onResume may have set.
        findViewById(R.id.rl_email).setOnClickListener(hasEmail ? null : new AccountSafeClickListener(this));
        alipayText.setText(TextUtils.isEmpty(info.alipay) ? getString(R.string.account_safe_unbound) : info.alipay);
        findViewById(R.id.rl_alipay).setOnClickListener(new AccountSafeBindClickListener(this, info));
    }
}
