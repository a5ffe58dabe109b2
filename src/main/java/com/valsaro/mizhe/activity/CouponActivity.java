/*
 * Shows either the coupon list (ShowCouponFragment) or the coupon picker for an order
 * (UseCouponFragment), chosen by the "fragment_type" intent extra. When opened from an ad link,
 * the user must be logged in, or onCreate stops early. In picker mode, closing hides the soft
 * keyboard first.
 */
package com.valsaro.mizhe.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.ShowCouponFragment;
import com.valsaro.mizhe.fragment.UseCouponFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 代金券界面（显示、使用）
 * 
 */
@AnalyticsPage
public class CouponActivity extends BaseSwipeBackActivity {

	private FragmentNavigator fragmentHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When the ad-link check fails, onCreate returns before any layout or fragment is set.
		if(!initParamsFromAdsUri())
			return;
		
		setContentView(R.layout.activity_fragment_attach);
		// Any value other than exactly 0, including a missing extra or no intent, becomes 1. For
		// example, 2 shows the list and only 0 opens the picker.
		int type = getIntent() != null ? getIntent().getIntExtra("fragment_type", 1) : 1;
		if (type != 0)
			type = 1;
		fragmentHelper = new FragmentNavigator(this);
		if (type == 1) {
			fragmentHelper.replaceFragment(ShowCouponFragment.class.getName(), null);
		} else {
			Bundle bundle = new Bundle();
			// The picker gets the order total, which defaults to 0, and the coupon list from the
			// intent.
			bundle.putInt("total_fee", getIntent().getIntExtra("total_fee", 0));
			bundle.putParcelableArrayList("coupons", getIntent().getParcelableArrayListExtra("coupons"));
			fragmentHelper.replaceFragment(UseCouponFragment.class.getName(), bundle);
		}
	}

	@Override
	protected boolean handleAdsUriData(Uri uri) {
		// When the user has been redirected to log in, false is returned so onCreate aborts.
		boolean redirect = ActivityNavigator.checkLoginOrRedirect(this);
		if(redirect)
			return false;
		
		return true;
	}
	
	@Override
	public boolean onPreFinish() {
		int type = getIntent() != null ? getIntent().getIntExtra("fragment_type", 1) : 1;
		if (type == 0) {
			// peekDecorView returns null if the window has no decor view yet; in that case there
			// is no token and the keyboard is left alone.
			View currentFocus = getWindow().peekDecorView();
			if (currentFocus != null) {
				InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
		}
		
		return false;
	}

}
