/*
 * Reacts to page changes in PalmSeckillFragment's pager. It records the new index as the current
 * tab, shows the header again and sends an analytics event labelled with that tab's description.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.support.v4.view.ViewPager;

import com.valsaro.mizhe.analytics2.EventReporter;

final class PalmSeckillPageChangeListener implements ViewPager.OnPageChangeListener {
  final PalmSeckillFragment fragment;

  PalmSeckillPageChangeListener(PalmSeckillFragment palmseckillfragment) {
    fragment = palmseckillfragment;
  }

  @Override
  public final void onPageScrollStateChanged(int i) {
  }

  @Override
  public final void onPageScrolled(int i, float f, int j) {
  }

  @Override
  public final void onPageSelected(int i) {
    fragment.currentTabIndex = i;
    fragment.showHeader();
    // tabs must hold an entry for every page index the pager can select.
    EventReporter.onEventWithLabel("KLimiteTopTab", fragment.tabs.get(i).desc);

  }
}
