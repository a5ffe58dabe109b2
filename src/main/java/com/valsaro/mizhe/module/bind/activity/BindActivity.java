/*
 * Host screen for the binding flows: it reads the bind type, the OA flag and a token from the
 * launching intent, then shows one fragment chosen by type. The current user info, the OA flag and
 * the token reach that fragment through a Bundle. The fragment is placed by a FragmentNavigator,
 * which must exist before showFragment runs.
 */
package com.valsaro.mizhe.module.bind.activity;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.fragment.BindAlipayFragment;
import com.valsaro.mizhe.module.bind.fragment.BindEmailFragment;
import com.valsaro.mizhe.module.bind.fragment.BindMibeiAliPayFragment;
import com.valsaro.mizhe.module.bind.fragment.BindNoAccountFromThirdFragment;
import com.valsaro.mizhe.module.bind.fragment.BindPhoneFragment;
import com.valsaro.mizhe.user.UserInfoManager;

/**
 * 绑定页面跳转页 在这里判断是什么样的绑定,电话 邮箱 支付宝
 * 
 */

public class BindActivity extends BaseSwipeBackActivity {

	private FragmentNavigator fragmentSwitcher;

	public int type;
	public boolean isOa;
	public String token;
	public MIUserInfo userInfo;

	public BindActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_attach);

		userInfo = UserInfoManager.getInstance().getUserInfo();
		// With no type extra the value is 1, so the phone fragment is shown.
		type = getIntent().getIntExtra("type", 1);
		isOa = getIntent().getBooleanExtra("Is_OA", false);
		token = getIntent().getStringExtra("token");

		// mActionBar may still be null at this point; it is fetched here because the next two
		// lines dereference it.
		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
		}
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);

		// Created before showFragment, which calls replaceFragment on it.
		fragmentSwitcher = new FragmentNavigator(this);
		showFragment();
	}

	public final void showFragment() {		
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_info", userInfo);
		bundle.putBoolean("is_oa", isOa);
		bundle.putString("token", token);
		// Type 1 shows the phone form, 2 the email form, 3 BindAlipayFragment, 5
		// BindNoAccountFromThirdFragment and 4 BindMibeiAliPayFragment with its own title; any
		// other value shows no fragment.
		if (type == 1) {
			fragmentSwitcher.replaceFragment(BindPhoneFragment.class.getName(), bundle);
		} else if (type == 2) {
			fragmentSwitcher.replaceFragment(BindEmailFragment.class.getName(), bundle);
		} else if (type == 3) {
			// Only the type 3 flow adds an analyse_target entry to the arguments.
			bundle.putString("analyse_target", "bb_alipay");
			fragmentSwitcher.replaceFragment(BindAlipayFragment.class.getName(), bundle);
		}else if(type == 5){
			fragmentSwitcher.replaceFragment(BindNoAccountFromThirdFragment.class.getName(), bundle);
		} else if (type == 4) {
			mActionBar.setTitle(R.string.pay_apply_change_alipay_title);
			fragmentSwitcher.replaceFragment(BindMibeiAliPayFragment.class.getName(), bundle);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the reference to the user info before the base class tears the activity down.
		this.userInfo = null;
		super.onDestroy();
	}

}
