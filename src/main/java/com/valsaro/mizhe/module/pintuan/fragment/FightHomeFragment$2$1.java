package com.valsaro.mizhe.module.pintuan.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;

/**
 * Forwards the list's show-top callback to FightHomeFragment.onListShowTop, which does nothing.
 */
class FightHomeFragment$2$1 implements PullToRefreshBase.OnShowTopListener {
    final FightHomeListStrategy listStrategy;

    FightHomeFragment$2$1(final FightHomeListStrategy strategy) {
        this.listStrategy = strategy;
        // 仅引用 Hack 类，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onShowTop() {
        FightHomeFragment.onListShowTop();
    }
}
