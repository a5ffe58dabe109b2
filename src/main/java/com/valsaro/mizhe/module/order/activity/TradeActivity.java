/*
 * Hosts a TradeFragment and tells it which type to show through a "fragment_type" bundle argument.
 * The type comes from the intent and defaults to 5. When the screen is opened from a uri,
 * handleAdsUriData can first write that extra from the uri's desc parameter.
 */
package com.valsaro.mizhe.module.order.activity;

import android.net.Uri;
import android.os.Bundle;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.FragmentNavigator;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseSwipeBackActivity;
import com.valsaro.mizhe.module.order.fragment.TradeFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.NumberParser;

public class TradeActivity extends BaseSwipeBackActivity {
    private FragmentNavigator fragmentHelper;

    public TradeActivity() {
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initParamsFromAdsUri returns false, no layout or fragment is set up.
        if (!initParamsFromAdsUri()) {
            return;
        }
        setContentView(R.layout.activity_fragment_attach);

        int type = 5;
        if (getIntent() != null) {
            type = getIntent().getIntExtra("fragment_type", 5);
        }

        fragmentHelper = new FragmentNavigator(this);

        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", type);
        fragmentHelper.replaceFragment(TradeFragment.class.getName(), bundle);

    }

    @Override
    protected boolean handleAdsUriData(Uri uri) {
        if (!ActivityNavigator.checkLoginOrRedirect(this)) {
            // desc is parsed with 0 as the fallback; only 0 maps to type 0 and every other value
            // maps to 5, so desc=3 gives 5.
            int desc = NumberParser.parseIntOrDefault(uri.getQueryParameter("desc"), 0);
            switch (desc) {
                case 0:
                    getIntent().putExtra("fragment_type", 0);
                    break;
                default:
                    getIntent().putExtra("fragment_type", 5);
                    break;
            }
            return true;
        }
        return false;
    }

}
