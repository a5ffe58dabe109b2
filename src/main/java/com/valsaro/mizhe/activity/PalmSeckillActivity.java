/*
 * Hosts the seckill screen: onCreate turns off the toolbar helper, sets the shared layout, and has
 * a FragmentNavigator put PalmSeckillFragment in place by class name with no arguments.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.PalmSeckillFragment;

/**
 * 掌上秒杀页面
 */
public class PalmSeckillActivity extends BaseActivity {

    private FragmentNavigator contentLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        useToolBarHelper(false);
        setContentView(R.layout.activity_expose);
        contentLoader = new FragmentNavigator(this);
        contentLoader.replaceFragment(PalmSeckillFragment.class.getName(), null);
    }
}
