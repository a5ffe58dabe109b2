package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.cart.fragment.CartFragment;

/**
 * The stand-alone cart (opened from the product detail cart icon). It hosts the same CartFragment
 * as the Home cart tab; inside this activity the fragment hides its own top bar and uses the
 * options menu instead.
 */
public class CartActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        if (mActionBar != null) {
            mActionBar.setTitle("购物车");
        }
        new FragmentNavigator(this).replaceFragment(CartFragment.class.getName(), null);
    }
}
