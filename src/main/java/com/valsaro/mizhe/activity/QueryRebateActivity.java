/*
 * Shows QueryRebateFragment on its own screen, with the toolbar helper turned off.
 */
package com.valsaro.mizhe.activity;

import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.fragment.QueryRebateFragment;

public class QueryRebateActivity extends BaseActivity {
    
    public QueryRebateActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        useToolBarHelper(Boolean.FALSE);
        setContentView(R.layout.activity_fragment_attach);

        FragmentNavigator fn = new FragmentNavigator(this);
        // The fragment is started without arguments, so it gets no input from the intent.
        fn.replaceFragment(QueryRebateFragment.class.getName(), null);
    }
}
