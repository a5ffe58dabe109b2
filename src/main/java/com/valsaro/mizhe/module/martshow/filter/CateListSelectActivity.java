/*
 * Swipe-back screen that only hosts CateListSelectFragment. It inflates the shared fragment
 * container layout and hands its own intent extras to that fragment, so a caller picks the
 * starting tab by putting an int index extra on the intent.
 */
package com.valsaro.mizhe.module.martshow.filter;

import android.os.Bundle;

import com.valsaro.minebex.analyse.annotation.AnalyticsPage;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;

@AnalyticsPage
public class CateListSelectActivity extends BaseSwipeBackActivity {

    private FragmentNavigator fragmentLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useToolBarHelper(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        fragmentLauncher = new FragmentNavigator(this);
        // getExtras() is null when the intent carries no extras. CateListSelectFragment checks for
        // null arguments before it reads index.
        fragmentLauncher.replaceFragment(CateListSelectFragment.class.getName(), getIntent().getExtras());
    }

}
