/*
 * Hosts the 9.9 free-shipping page by placing NineFreeShipFragment, with no arguments, through a
 * FragmentNavigator bound to this activity.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.NineFreeShipFragment;

/**
 * 9.9包邮专场
 */

@AnalyticsPage(value = "9.9包邮", keepAlive = true)
public class NineFreeActivity extends BaseSwipeBackActivity {

    private FragmentNavigator fragmentHelper;

    public NineFreeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class's toolbar helper is switched off before setContentView, and no action bar
        // setup follows.
        useToolBarHelper(false);
        setContentView(R.layout.activity_nine_free);

        fragmentHelper = new FragmentNavigator(this);
        fragmentHelper.replaceFragment(NineFreeShipFragment.class.getName(), null);
    }

}
