/*
 * Hosts the product-choice screen used while writing an exposure post. It takes a category id and
 * name from the intent, shows the name as the subtitle, and places ExposeFragment through
 * FragmentSwitcher with those values and header set to true.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.mizhe.FragmentSwitcher;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.ExposeFragment;

/**
 * Activity，编辑晒单时的选择商品页面
 * 
 */
public class ExposeChooseActivity extends BaseActivity {

    private FragmentSwitcher switcher;
    private String catId;
    private String catName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // A NullPointerException from the progress-bar call is only printed.
        try {
            setSupportProgressBarIndeterminateVisibility(false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(R.string.expose_write);

        catId = getIntent().getStringExtra("cat_id");
        catName = getIntent().getStringExtra("cat_name");
        mActionBar.setSubtitle(catName);

        switcher = new FragmentSwitcher(this);

        Bundle args = new Bundle();
        args.putString("cat_id", catId);
        args.putString("cat_name", catName);
        args.putBoolean("header", true);

        switchFragment(args);
    }

    /**
     * 切换到其他的的Fragment页面
     * 
     * @param args
     *            Fragment参数
     */
    public void switchFragment(Bundle args) {
        // The fragment's class name is passed twice, along with the given arguments.
        switcher.switchTo(ExposeFragment.class.getName(), ExposeFragment.class.getName(), args);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
