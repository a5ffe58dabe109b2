/*
 * Pay success button that logs a Umeng click, opens the home tab, finishes the current activity
 * and then sends a back_home event tagged with the success page's class name.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class GoHomeClickListener implements View.OnClickListener {
    final PaySuccessFragment successFragment;

    GoHomeClickListener(PaySuccessFragment parent) {
        successFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(successFragment.getActivity(), "kPaySuccessGoHomeClick");
        ActivityNavigator.openHomeTab(successFragment.getActivity(), Consts.TabIndex.Home);
        // The event below still goes out after this call because finish only schedules the
        // activity's teardown.
        successFragment.getActivity().finish();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("page", PaySuccessFragment.class.getSimpleName());
        AnalyticsManager.peekInstance().trackEventInstant("back_home", map);
    }
}
