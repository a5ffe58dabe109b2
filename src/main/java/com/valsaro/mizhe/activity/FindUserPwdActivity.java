/*
 * Hosts the phone-based password recovery flow by inflating a fragment container layout and having
 * a FragmentNavigator put ForgetByPhoneFragment into it, passing along the launching intent's
 * "phone" extra.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.login.fragment.ForgetByPhoneFragment;

public class FindUserPwdActivity extends BaseSwipeBackActivity {

    public FindUserPwdActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        FragmentNavigator navigator = new FragmentNavigator(this);
        Bundle args = new Bundle();
        // getStringExtra returns null when the extra is absent, so the fragment then receives a
        // null "phone" argument.
        args.putString("phone", getIntent().getStringExtra("phone"));
        navigator.replaceFragment(ForgetByPhoneFragment.class.getName(), args);
    }
}
