/*
 * Hosts one fragment chosen by the "type" intent extra. A value of 0, or a missing extra, titles
 * the screen as orders and shows a web view fragment given the configured URL under "url". Any
 * other value shows the rebate-order fragment with no arguments.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.fragment.TaobaoRebateOrderFragment;
import com.valsaro.mizhe.fragment.WebViewFragment;

public class TaobaoOrderFragmentActivity extends BaseActivity {
	private FragmentNavigator fragmentHelper;
	
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_attach);
		if(mActionBar != null) {
			mActionBar.setDisplayShowHomeEnabled(false);
			mActionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		fragmentHelper = new FragmentNavigator(TaobaoOrderFragmentActivity.this);
		// Defaults to 0 when the extra is absent, which selects the web view branch.
		type = getIntent().getIntExtra("type", 0);
		
		if(type == 0){
			mActionBar.setTitle("淘宝订单");
			Bundle args = new Bundle();
			args.putString("url", ConfigManager.getInstance().getMyTaobaoUrl());
			// FragmentNavigator is given the fragment's class name plus its arguments bundle.
			fragmentHelper.replaceFragment(WebViewFragment.class.getName(), args);
		}else{
			mActionBar.setTitle("返利订单");
			fragmentHelper.replaceFragment(TaobaoRebateOrderFragment.class.getName(), null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
