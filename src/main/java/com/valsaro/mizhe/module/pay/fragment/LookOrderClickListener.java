/*
 * Pay success button that opens the Mine tab, finishes the current activity and records a
 * look_order_click event with the page name.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

import java.util.HashMap;
import java.util.Map;

final class LookOrderClickListener implements View.OnClickListener {
    final PaySuccessFragment successFragment;

    LookOrderClickListener(PaySuccessFragment parent) {
        successFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.openHomeTab(successFragment.getActivity(), Consts.TabIndex.Mine);
        // Unlike OpenMineTabClickListener, this also finishes the activity, so back does not
        // return to the success screen.
        successFragment.getActivity().finish();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", PaySuccessFragment.class.getSimpleName());
        AnalyticsManager.peekInstance().trackEventInstant("look_order_click", map);
    }
}
