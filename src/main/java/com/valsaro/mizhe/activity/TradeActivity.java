/*
 * Hosts a TradeFragment. The intent's "fragment_type" int, defaulting to 5, is passed in the
 * fragment's argument bundle, and FragmentNavigator switches to the fragment by class name.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.TradeFragment;

public class TradeActivity extends BaseSwipeBackActivity {

	private FragmentNavigator fragmentSwitcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);

		int fragment_type = 5;
		if (getIntent() != null) {
			fragment_type = getIntent().getIntExtra("fragment_type", 5);
		}
		fragmentSwitcher = new FragmentNavigator(this);
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_type", fragment_type);
		fragmentSwitcher.switchFragment(TradeFragment.class.getName(), bundle);

	}

}
