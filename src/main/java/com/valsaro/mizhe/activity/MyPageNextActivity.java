/*
 * Hosts one personal-center fragment, chosen by the "type_my_page" intent extra. A value of 0,
 * which is also the default when the extra is absent, shows SalePageFragment; any other value
 * shows TaobaoPageFragment. Both are placed through FragmentNavigator with no arguments.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.SalePageFragment;
import com.valsaro.mizhe.fragment.TaobaoPageFragment;

/**
 * 个人中心子页面
 */
public class MyPageNextActivity extends BaseSwipeBackActivity {

    private FragmentNavigator fragmentHelper;

    private int pageType = 0;

    public MyPageNextActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        if (null != mActionBar) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
        }
        fragmentHelper = new FragmentNavigator(this);

        pageType = getIntent().getIntExtra("type_my_page", 0);
        // A value such as 1 or -1 falls to the else branch, so only an exact 0 selects the sale
        // page.
        if (pageType == 0) {
            fragmentHelper.replaceFragment(SalePageFragment.class.getName(), null);
        } else {
            fragmentHelper.replaceFragment(TaobaoPageFragment.class.getName(), null);
        }
    }

}
