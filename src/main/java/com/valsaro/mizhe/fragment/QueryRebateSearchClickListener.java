/*
 * Runs the rebate query search when the search button is tapped. Empty input is shaken instead of
 * searched, and an analytics event is logged after each search.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;
import com.umeng.analytics.MobclickAgent;

final class QueryRebateSearchClickListener
  implements View.OnClickListener
{
  final QueryRebateFragment fragment;

  QueryRebateSearchClickListener(QueryRebateFragment paramQueryRebateFragment)
  {
    this.fragment = paramQueryRebateFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    // Only length 0 counts as empty. A string of spaces passes and is searched as typed, unlike
    // the key listener, which trims before checking.
    if (this.fragment.searchInput.getText().length() == 0)
    {
      Animation localAnimation = AnimationUtils.loadAnimation(MizheApplication.getApp(), R.anim.shake);
      this.fragment.searchInput.startAnimation(localAnimation);
      return;
    }
    String str = this.fragment.searchInput.getText().toString();
    QueryRebateFragment.searchInput(this.fragment, str);
    // Logged after searchInput returns, so an exception in the search skips the event.
    MobclickAgent.onEvent(this.fragment.getActivity(), "kRebateQueryClick");
  }
}
