/*
 * Hosts one of four expose fragments, picked by the intent's "type" extra, with FragmentSwitcher
 * tracking fragments by class name. A vote success broadcast makes the promotions and hot-users
 * fragments refresh, if they have been created.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.os.Bundle;

import com.valsaro.mizhe.FragmentSwitcher;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.ExposeHotsFragment;
import com.valsaro.mizhe.fragment.HotTagsDetailFragment;
import com.valsaro.mizhe.fragment.HotTagsFragment;
import com.valsaro.mizhe.fragment.PromotionsFragment;

public class ExposeHotsActivity extends BaseActivity {

    private FragmentSwitcher fragmentSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expose_hots);

        // A NullPointerException while hiding the progress indicator is printed and ignored.
        try {
            setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setTitle(R.string.title_expose_hots);

        // With no extra, type 0 opens PromotionsFragment.
        int type = getIntent().getIntExtra("type", 0);
        fragmentSwitcher = new FragmentSwitcher(this);

        switchFragment(type, null);
        enableReceiver();

    }

    /**
     * Maps 0 to promotions, 1 to hot tags, 2 to hot users and 3 to tag detail, which leaves the
     * subtitle unchanged. Any other value shows nothing. arg is handed to the fragment.
     */
    public void switchFragment(int tabId, Bundle arg) {
        if (tabId == 1) {
            mActionBar.setSubtitle(R.string.expose_hot_tag);
            fragmentSwitcher.showFragment(HotTagsFragment.class.getName(),
                    HotTagsFragment.class.getName(), arg);
        } else if (tabId == 2) {
            mActionBar.setSubtitle(R.string.expose_hot_user);
            fragmentSwitcher.showFragment(ExposeHotsFragment.class.getName(),
                    ExposeHotsFragment.class.getName(), arg);
        } else if (tabId == 3) {
            fragmentSwitcher.showFragment(HotTagsDetailFragment.class.getName(),
                    HotTagsDetailFragment.class.getName(), arg);
        } else if (tabId == 0) {
            mActionBar.setSubtitle(R.string.expose_hot_topics);
            fragmentSwitcher.showFragment(PromotionsFragment.class.getName(),
                    PromotionsFragment.class.getName(), arg);
        }
    }

    @Override
    public void doReceive(Intent intent) {
        super.doReceive(intent);
        // Only fragments already in the switcher's map are notified.
        if (intent.getAction().equals("com.valsaro.mizhe.vote.success")) {
            if (fragmentSwitcher.getFragments().get(PromotionsFragment.class.getName()) != null) {
                ((PromotionsFragment) fragmentSwitcher.getFragments().get(
                        PromotionsFragment.class.getName())).notifyDataChange();
            }
            if (fragmentSwitcher.getFragments().get(ExposeHotsFragment.class.getName()) != null) {
                ((ExposeHotsFragment) fragmentSwitcher.getFragments().get(ExposeHotsFragment.class.getName()))
                        .notifyDataChange();
            }
        }
    }
}
