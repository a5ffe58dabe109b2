/*
 * Opens the home tab in the current activity of MyFightFragment when the button is tapped. Unlike
 * the payment page's home buttons, it records no analytics.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class GoHomeClickListener implements View.OnClickListener {
    
    final MyFightFragment f;

    GoHomeClickListener(MyFightFragment f) {
        this.f = f;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(f.getActivity(), Consts.TabIndex.Home);
    }
}
