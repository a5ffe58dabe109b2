/*
 * Hosts the two-step phone change flow. It opens the old-phone verification step with the current
 * number taken from the launching intent. OlderPhoneChangeCallback later calls
 * showNewPhoneFragment to move on to the new-number step, once the server accepts the old phone's
 * code.
 */
package com.valsaro.mizhe.module.accountandsecurity;

import android.os.Bundle;

import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;

/**
 * Description:[修改手机号码]
 */
public class AccountChangeTelephoneActivity extends BaseActivity {

    private FragmentNavigator fragmentSwitcher;
	/**
	 * 原手机号码
	 */
	private String phone;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_attach);
        
        // Any exception from hiding the progress indicator or the home icon is only printed, so
        // the screen still builds its first fragment.
        try {
            // manually switch off ActionBar's progress
            setSupportProgressBarIndeterminateVisibility(false);
            mActionBar.setDisplayShowHomeEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        fragmentSwitcher = new FragmentNavigator(AccountChangeTelephoneActivity.this);
        // The number is passed on under the same "phone" key that OlderPhoneVerifyFragment reads
        // in its onCreate; it is null if the intent carried no such extra.
        phone = getIntent().getStringExtra("phone");
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        fragmentSwitcher.replaceFragmentWithBackStack(
        		false,
        		OlderPhoneVerifyFragment.class.getName(),
        		bundle,
        		R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }
    
    /**
     * Passes no arguments, because the new-number step takes everything from its own inputs.
     */
    protected final void showNewPhoneFragment() {
    	fragmentSwitcher.replaceFragmentWithBackStack(
        		false,
        		NewPhoneVerifyFragment.class.getName(),
        		null,
        		R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out);
    }
}
