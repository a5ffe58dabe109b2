/*
 * Click action for the empty screen's button, which opens the home tab from the fragment's
 * activity.
 */
package com.valsaro.mizhe.module.tuanbuy.fragment;

import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class HomeClickListener implements View.OnClickListener {

    final BaotuanIntroFragment fragment;

    HomeClickListener(BaotuanIntroFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Home);
    }
}
