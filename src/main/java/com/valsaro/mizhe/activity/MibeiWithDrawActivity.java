/*
 * Hosts the withdrawal screens, choosing one fragment from the intent's "type" extra. Type 0, or
 * no extra, shows MyWithdrawFragment; type 1 shows ApplyWithdrawFragment with the caller's
 * "bundle" extra. Each fragment's bundle gets an "analyse_target" tag, and the Up button closes
 * the activity.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.ApplyWithdrawFragment;
import com.valsaro.mizhe.fragment.MyWithdrawFragment;

/**
 * 米呗提现界面,承载我的提现fragment和申请提现fragment
 */
public class MibeiWithDrawActivity extends BaseSwipeBackActivity {
	public FragmentNavigator fragmentHelper;
	private int withdrawType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_fragment_attach);
		setSupportProgressBarIndeterminateVisibility(false);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);

		// Values other than 0 and 1 set no title and show no fragment.
		withdrawType = getIntent().getIntExtra("type", 0);

		fragmentHelper = new FragmentNavigator(this);
		Bundle bundle = new Bundle();
		if (withdrawType == 0) {
			mActionBar.setTitle("我的提现");
			bundle.putString("analyse_target", "my_withdraw");
			fragmentHelper.switchFragment(MyWithdrawFragment.class.getName(),
					bundle);
		} else if (withdrawType == 1) {
			// Type 1 needs the caller to pass a "bundle" extra; without one getBundleExtra returns
			// null and putString fails.
			Bundle bundle1 = getIntent().getBundleExtra("bundle");
			bundle1.putString("analyse_target", "withdraw");
			mActionBar.setTitle("申请提现");
			fragmentHelper.switchFragment(ApplyWithdrawFragment.class.getName(),
					bundle1);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// Up calls finish directly; any other item returns false so it is left to other handlers.
		if (item.getItemId() == android.R.id.home) {
			finish();
			result = true;
		} else
			result = false;

		return result;
	}
}
