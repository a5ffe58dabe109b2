/*
 * Handles the time-slot request for PalmSeckillFragment. With no slots it hides the tab strip and
 * shows the empty message. Otherwise it hides the empty view, selects a tab, builds a fresh
 * TuanPageAdapter for the pager, binds the tab strip to the pager and passes the slots to
 * setupTimeSlots. On error it reports through the activity when one is attached and shows a retry
 * view that repeats the request.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.LimitBrandTuanList;

final class PalmSeckillLoadListener implements RequestListener {
  final PalmSeckillFragment fragment;

  PalmSeckillLoadListener(PalmSeckillFragment palmseckillfragment) {
    fragment = palmseckillfragment;
  }

  @Override
  public final void onSuccess(Object obj) {
    LimitBrandTuanList result = (LimitBrandTuanList)obj;
    if(result.time_slots == null || result.time_slots.isEmpty())
    {
        fragment.tabStrip.setVisibility(View.GONE);
        fragment.emptyView.showEmpty("\u6682\u65E0\u5546\u54C1", -1, null);
        return;
    }

      fragment.emptyView.setVisibility(View.GONE);
      int i;
      int j;
    // A server slot id of 0 selects the second tab, so tabLayouts must hold at least two entries.
    if(result.time_slot_id == 0)
        fragment.tabLayouts.get(1).performClick();
      else {
          // select the tab of the time slot chosen by the server
          i = result.time_slots.size();
          for(j = 0; j < i; j++) {
              if (result.time_slots.get(j).time_slot_id != result.time_slot_id)
                  continue;
              fragment.tabLayouts.get(j).performClick();
              break;
          }
          // If no slot matched the server's id and selectedTab is still -1, the first tab is
          // selected as a fallback.
          if(fragment.selectedTab == -1)
              fragment.tabLayouts.get(0).performClick();
      }

      fragment.pageAdapter = fragment.new TuanPageAdapter(fragment.getChildFragmentManager());
      fragment.pagerAnalyzer.setAdapter(fragment.pageAdapter);
      fragment.tabStrip.setViewPager(fragment.pagerAnalyzer);
      PalmSeckillFragment.setupTimeSlots(fragment, result.time_slots);
  }

  @Override
  public final void onError(Exception exception)
  {
      if(fragment.getActivity() != null)
          ((BaseActivity)fragment.getActivity()).handleException(exception);
      // The retry view is shown even when no activity is attached to report the error.
      fragment.emptyView.showError(new PalmSeckillRetryClickListener(this));
  }

  @Override
  public final void onComplete()
  {
  }
}
