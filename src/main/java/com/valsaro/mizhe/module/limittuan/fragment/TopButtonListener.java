/*
 * Back-to-top callback for LimitSecKillFragment: when the button reports onTop, it asks the
 * fragment to show its top bar.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import com.valsaro.minebex.views.BackToTopButton;

final class TopButtonListener implements BackToTopButton.OnTopListener
{
  final LimitSecKillFragment fragment;

    TopButtonListener(LimitSecKillFragment limitseckillfragment) {
        fragment = limitseckillfragment;
    }

    @Override
    public final void onTop() {
        fragment.onShowTopBar();
    }
}
