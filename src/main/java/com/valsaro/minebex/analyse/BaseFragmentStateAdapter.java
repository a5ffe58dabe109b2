/*
 * FragmentStatePagerAdapter base that passes each page title to an AnalyseFragment's setTab as the
 * pager creates or restores the page, so tab tracking sees a name.
 */
package com.valsaro.minebex.analyse;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;

public abstract class BaseFragmentStateAdapter extends FragmentStatePagerAdapter {

    public BaseFragmentStateAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragment = super.instantiateItem(container, position);
        // Because of the cast, getPageTitle must return a String or null here.
        if (fragment instanceof AnalyseFragment) {
            ((AnalyseFragment) fragment).setTab((String) getPageTitle(position));
        }
        return fragment;
    }

}
