/*
 * Click handler for the trade list's empty view: it opens the home tab through ActivityNavigator,
 * then finishes the activity that hosts the TradeFragment.
 */
package com.valsaro.mizhe.module.order.fragment;

import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class GoHomeClickListener implements View.OnClickListener {

    final TradeFragment fragment;

    GoHomeClickListener(TradeFragment tradeFragment) {
        fragment = tradeFragment;
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Home);
        fragment.getActivity().finish();
    }
}
