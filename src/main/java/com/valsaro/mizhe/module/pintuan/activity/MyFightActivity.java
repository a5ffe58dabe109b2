/*
 * Hosts the user's group-buy list by loading MyFightFrameFragment into a plain fragment container,
 * once the link check in handleAdsUriData lets the page continue.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.module.pintuan.fragment.MyFightFrameFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 我的拼团
 */
@AnalyticsPage(value = "我的拼团")
public class MyFightActivity extends BaseSwipeBackActivity {

    private FragmentNavigator fragmentNavigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the winner list page, super.onCreate runs first and the layout is set only after
        // the link check passes.
        if (initParamsFromAdsUri()) {
            setContentView(R.layout.activity_fragment_attach);
            fragmentNavigator = new FragmentNavigator(this);
            fragmentNavigator.replaceFragment(MyFightFrameFragment.class.getName(), null);
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri data) {
        // Returns the negation of checkLoginOrRedirect, so the content is set up only when that
        // call reports false.
        return !ActivityNavigator.checkLoginOrRedirect((Context) this);
    }
}
