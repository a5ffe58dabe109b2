/*
 * Click handler that closes the owning DiscoverSearchActivity and swaps the default exit
 * transition for the enter_alpha/out_alpha animation pair.
 */
package com.valsaro.mizhe.module.search;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;

final class CloseActivityClickListener implements View.OnClickListener {
    final DiscoverSearchActivity activity;

    CloseActivityClickListener(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        // Called after finish() so these two animations replace the default exit transition.
        activity.overridePendingTransition(R.anim.enter_alpha, R.anim.out_alpha);
    }
}
