package com.valsaro.mizhe.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.OrderDetailFragment;

/**
 * There are exactly two pages. getCount, the fragments array and getPageTitle must stay in step.
 */
public class OtherMallOrderActivity$ViewPagerAdapter extends FragmentStatePagerAdapter
{
	private OrderDetailFragment[] fragments;
	final OtherMallOrderActivity activity;
	
    public OtherMallOrderActivity$ViewPagerAdapter(final OtherMallOrderActivity otherMallOrderActivity, FragmentManager fragmentmanager, OrderDetailFragment[] fragments)
    {
      super(fragmentmanager);
      activity = otherMallOrderActivity;
      this.fragments = fragments;
    }

    /**
     * Returns the prebuilt instance, so the same fragment comes back each time the adapter asks
     * again.
     */
    public Fragment getItem(int position)
    {
      return this.fragments[position];
    }

    public int getCount()
    {
      return 2;
    }

    public CharSequence getPageTitle(int position)
    {
      // Positions other than 0 and 1 get an empty title.
      String str = "";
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
