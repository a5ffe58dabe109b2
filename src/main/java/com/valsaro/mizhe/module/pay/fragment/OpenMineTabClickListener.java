/*
 * Click handler on the pay success screen that switches to the home screen's Mine tab and, unlike
 * LookOrderClickListener, leaves the current activity open.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class OpenMineTabClickListener implements View.OnClickListener {
    final PaySuccessFragment successFragment;

    OpenMineTabClickListener(PaySuccessFragment parent) {
        successFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.openHomeTab(successFragment.getActivity(), Consts.TabIndex.Mine);
    }
}
