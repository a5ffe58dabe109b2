/*
 * Shows orders from other malls on two swipeable pages. onCreate first removes this screen's share
 * of the push badge count and broadcasts a refresh. It then starts a preload task on the app
 * executor, builds two OrderDetailFragment instances with different fragment_type values, and
 * wires them into a ViewPager and a title indicator. dispatchTouchEvent turns the base swipe
 * gesture on or off from the pager's scroll state.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.OrderDetailFragment;
import com.valsaro.mizhe.net.MizheApi;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.viewpagerindicator.TitlePageIndicator;

public class OtherMallOrderActivity extends BaseActivity {
	
	private MizheApplication application;
	private ViewPager pager;
	/**
	 * Sizes the fragment array; the adapter returns 2 directly, so the two must stay equal.
	 */
	private final int pageCount = 2;
	private OrderDetailFragment[] fragments = new OrderDetailFragment[pageCount];
	TitlePageIndicator indicator;
	private ViewPagerAdapter adapter;
	MizheApi api;
	/**
	 * Compared with ViewPager.SCROLL_STATE_IDLE on each touch; its initial 0 equals the idle
	 * value.
	 */
	int scrollState;
	/** The older base activity's swipe-back switch, kept here where it is set. */
	boolean gestureEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_other_mall);

		// The mall count is read before its key is removed below.
		int pushMallOrderCount = PreferenceUtils.getInt(this, "mizhe_pref_push_mall_order");
		int pushCount = PreferenceUtils.getInt(this, "mizhe_pref_push_counts");
		PreferenceUtils.removeData(this, "mizhe_pref_push_mall_order");
		//刷新badge
		PreferenceUtils.setInt(this, "mizhe_pref_push_counts", pushCount - pushMallOrderCount);
		Intent intent = new Intent("com.valsaro.mizhe.refresh.count");
		MizheApplication.getApp().sendBroadcast(intent);
		
		application = (MizheApplication) getApplication();
		api = application.getMizheApi();
		
		PreloadTask preloadThread = new PreloadTask(this);
		MizheApplication.getApp().getExecutor().execute(preloadThread);
		
		// View pager
		pager = (ViewPager) findViewById(R.id.vp_pager);
		// A limit of 2 keeps both pages alive, so neither fragment is torn down while swiping.
		pager.setOffscreenPageLimit(2);

		// Each fragment gets its own Bundle holding its fragment_type.
		Bundle extradata = new Bundle();
		extradata.putInt("fragment_type", 1007);
		fragments[0] = (OrderDetailFragment) Fragment.instantiate(this, OrderDetailFragment.class.getName(), extradata);
		extradata = new Bundle();
		extradata.putInt("fragment_type", 1008);
		fragments[1] = (OrderDetailFragment) Fragment.instantiate(this, OrderDetailFragment.class.getName(), extradata);
		adapter = new ViewPagerAdapter(this, getSupportFragmentManager(), fragments);
		
		pager.setOnPageChangeListener(new PageChangeSync(this, (byte) 0));
		pager.setAdapter(adapter);
		
		// Setting up indicator
		indicator = (TitlePageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new PageChangeSync(this, (byte) 0));
		
		if (mActionBar == null) {
			mActionBar = getSupportActionBar();
		}
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setTitle(R.string.other_mall_order);
		mActionBar.setDisplayShowCustomEnabled(true);

	}
	
	/**
	 * Runs before every touch reaches a view, so the gesture flag always reflects the state when
	 * the touch began.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// the base gesture is only allowed while the pager is idle
		if(scrollState == ViewPager.SCROLL_STATE_IDLE){
			gestureEnabled = true;
		}else{
			gestureEnabled = false;
		}
        return super.dispatchTouchEvent(ev);
	}
	
	public static class ViewPagerAdapter extends FragmentStatePagerAdapter
	{
		private OrderDetailFragment[] fragments;
		final OtherMallOrderActivity activity;
	
	    public ViewPagerAdapter(final OtherMallOrderActivity otherMallOrderActivity, FragmentManager fragmentmanager, OrderDetailFragment[] fragments)
	    {
	      super(fragmentmanager);
	      activity = otherMallOrderActivity;
	      this.fragments = fragments;
	    }

	    public Fragment getItem(int position)
	    {
	      // Returns the prebuilt instances, so the pager never creates fragments itself; position
	      // is 0 or 1.
	      return this.fragments[position];
	    }

	    public int getCount()
	    {
	      return 2;
	    }

	    public CharSequence getPageTitle(int position)
	    {
	      String str = "";
	      // Positions other than 0 and 1 get an empty title.
	      switch (position)
	      {
	      case 0:
	        str = activity.getString(R.string.other_mall_in_shipping);
	        break;
	      case 1:
	        str = activity.getString(R.string.other_mall_trade_successfull);
	        break;
	      }
	      return str;
	    }
	}
}
