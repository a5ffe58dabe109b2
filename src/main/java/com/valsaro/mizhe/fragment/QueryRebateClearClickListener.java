/*
 * Empties the rebate query search box and hides its clear button in the same tap.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class QueryRebateClearClickListener
  implements View.OnClickListener
{
  final QueryRebateFragment fragment;

  QueryRebateClearClickListener(QueryRebateFragment paramQueryRebateFragment)
  {
    this.fragment = paramQueryRebateFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.searchInput.setText("");
    this.fragment.clearButton.setVisibility(View.GONE);
  }
}
