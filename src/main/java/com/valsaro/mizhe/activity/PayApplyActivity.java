/*
 * Starts a withdrawal flow that replaces fragments inside a single container through
 * FragmentNavigator. onCreate first lets the ad URI set the hide_point_apply extra, then
 * showAccountStep picks phone binding or the coin application fragment from the current user info.
 * showAlipayStep is the next step: it shows Alipay binding or the pay application fragment.
 * showAlipayStep reads the userInfo that showAccountStep stored, so showAccountStep must run
 * first.
 */
package com.valsaro.mizhe.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.PayApplyFragment;
import com.valsaro.mizhe.fragment.RebateCoinApplyFragment;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.fragment.BindAlipayFragment;
import com.valsaro.mizhe.module.bind.fragment.BindPhoneFragment;
import com.valsaro.mizhe.user.UserInfoManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.NumberParser;

public class PayApplyActivity extends BaseSwipeBackActivity {
	private FragmentNavigator navigator;
	private MIUserInfo userInfo;
	/**
	 * Read from the intent in onCreate and passed to the account step fragments; 0 when the extra
	 * is absent.
	 */
	private int hidePointApply = 0;

	public PayApplyActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!initParamsFromAdsUri()) {
			return;
		}
		setContentView(R.layout.activity_fragment_attach);
		
		hidePointApply = getIntent().getIntExtra("hide_point_apply", 0);
		
		navigator = new FragmentNavigator(this);
		showAccountStep();
	}

	@Override
	protected boolean handleAdsUriData(Uri uri) {
		// The extra is written only when this check returns false; when it returns true the method
		// returns false and onCreate stops before setting a content view.
		if(!ActivityNavigator.checkLoginOrRedirect((Context) this)){
			// A missing or unparsable desc parameter is stored as 0.
			getIntent().putExtra("hide_point_apply", NumberParser.parseInt(uri.getQueryParameter("desc"), 0));
			
			return true;
		}
		return false;
	}
	
	public final void showAccountStep() {
		userInfo = UserInfoManager.getInstance().getUserInfo();
		// With no current user the activity closes instead of showing a step.
		if (userInfo == null) {
			finish();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("user_info", userInfo);
		bundle.putInt("hide_point_apply", hidePointApply);
		// Users without a phone number must bind one first; only the coin application step turns
		// on the custom action bar view.
		if (TextUtils.isEmpty(userInfo.tel)) {
			mActionBar.setDisplayShowCustomEnabled(false);
			navigator.replaceFragment(BindPhoneFragment.class.getName(), bundle);
		} else {
			mActionBar.setDisplayShowCustomEnabled(true);
			bundle.putString("analyse_target", "withdraw_coin");
			navigator.replaceFragment(RebateCoinApplyFragment.class.getName(),
					bundle);
		}
	}

	public final void showAlipayStep() {
		// Turns the custom action bar view off in both branches; binding gets no arguments, while
		// the application fragment gets an analytics target.
		if (TextUtils.isEmpty(userInfo.alipay)) {
			mActionBar.setDisplayShowCustomEnabled(false);
			navigator.replaceFragment(BindAlipayFragment.class.getName(), null);
		} else {
			mActionBar.setDisplayShowCustomEnabled(false);
			Bundle bundle = new Bundle();
			bundle.putString("analyse_target", "taobaoApply");
			navigator.replaceFragment(PayApplyFragment.class.getName(), bundle);
		}
	}

}
