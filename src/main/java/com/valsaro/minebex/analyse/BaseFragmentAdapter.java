/*
 * Pager adapter base that gives each AnalyseFragment its page title as its tab when the pager
 * instantiates it; AnalyseTracker later uses that tab as the fragment's page name.
 */
package com.valsaro.minebex.analyse;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

public abstract class BaseFragmentAdapter extends FragmentPagerAdapter {

    public BaseFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // The title is cast to String, so getPageTitle must return a String or null.
        if (fragment instanceof AnalyseFragment) {
            ((AnalyseFragment) fragment).setTab((String) getPageTitle(position));
        }
        return fragment;
    }
}
