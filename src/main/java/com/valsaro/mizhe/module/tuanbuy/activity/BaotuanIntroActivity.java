/*
 * Hosts the group-buy intro screen in a swipe-back activity. The layout and BaotuanIntroFragment
 * are attached only when initParamsFromAdsUri returns true. handleAdsUriData supplies a
 * login-based answer for ad-link data.
 */
package com.valsaro.mizhe.module.tuanbuy.activity;

import android.net.Uri;
import android.os.Bundle;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.module.tuanbuy.fragment.BaotuanIntroFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;

public class BaotuanIntroActivity extends BaseSwipeBackActivity {

    private FragmentNavigator helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns false, no layout or fragment is set up by this activity.
        if (initParamsFromAdsUri()){
            useToolBarHelper(false);
            setContentView(R.layout.activity_fragment_attach);
            helper = new FragmentNavigator(this);
            helper.replaceFragment(BaotuanIntroFragment.class.getName(), null);
        }
    }

    @Override
    protected boolean handleAdsUriData(Uri data) {
        // Inverts the login helper's result: true from checkLoginOrRedirect makes this return
        // false.
        return !ActivityNavigator.checkLoginOrRedirect(this);
    }

    /**
     * A page that shows a "my group buy" text hides it through this.
     */
    public interface MyGroupTextHider {
        void hideMyGroupText();
    }
}
