/*
 * Opens the certificate list screen: after a login check it places IdInfoListFragment into a
 * fragment container layout, using FragmentNavigator.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.content.Context;
import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.module.accountandsecurity.identify.fragment.IdInfoListFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;

public class IdInfoActivity extends BaseSwipeBackActivity {
    private FragmentNavigator launcher;

    public IdInfoActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oversea_activity_fragment_attach);
        // finish() only marks the activity to close. The fragment setup below still runs in this
        // onCreate.
        if (ActivityNavigator.checkLoginOrRedirect((Context) this))
            finish();
        launcher = new FragmentNavigator(this);
        // The fragment is created by class name with no arguments.
        launcher.replaceFragment(IdInfoListFragment.class.getName(), null);
    }
}
