/*
 * Hosts the point-exchange flow for the item given by the "gid" extra at the "coins" price,
 * sending users without a bound phone number to the bind-phone screen instead of the exchange
 * form.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.MIUserInfo;
import com.valsaro.mizhe.module.bind.fragment.BindPhoneFragment;
import com.valsaro.mizhe.module.product_detail.fragment.PostExchangeFragment;
import com.valsaro.mizhe.user.UserInfoManager;

public class PostExchangeActivity extends BaseActivity{

    private FragmentNavigator fragmentLauncher;
    
    private MIUserInfo user;
    private String gid;
    private float coins;
    
    public PostExchangeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        this.setContentView(R.layout.activity_fragment_attach);
        this.setSupportProgressBarIndeterminateVisibility(Boolean.FALSE);
        
        // The action bar field from the base class may not be set yet, so it is fetched here
        // before use.
        if (mActionBar == null) {
            mActionBar = getSupportActionBar();
        }
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayShowHomeEnabled(false); 
        
        fragmentLauncher = new FragmentNavigator(this);
        // The price defaults to 0 when the caller passes no "coins" extra.
        coins = getIntent().getFloatExtra("coins", 0);
        gid = getIntent().getStringExtra("gid");
        
        showExchangeFragment();
    }
    
    /**
     * Reads the current user on each call, so a phone number bound since the last call is picked
     * up. A tel that is null, empty or only whitespace selects BindPhoneFragment; both fragments
     * get the same user, gid and price arguments.
     */
    public final void showExchangeFragment(){
        user = UserInfoManager.getInstance().getUserInfo();
        Bundle args = new Bundle();
        args.putParcelable("user_info", user);
        args.putString("gid", gid);
        args.putFloat("price", coins);
        if (user.tel == null || user.tel.trim().equals("")) {
            fragmentLauncher.replaceFragment(BindPhoneFragment.class.getName(), args);
        }
        else{
            fragmentLauncher.replaceFragment(PostExchangeFragment.class.getName(), args);
        }
    }
}
