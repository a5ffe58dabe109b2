/*
 * Searches the name of the tapped suggestion on the rebate query screen.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.valsaro.android.nuwa.Hack;

final class QueryRebateSuggestionClickListener
  implements AdapterView.OnItemClickListener
{
  final QueryRebateFragment fragment;

  QueryRebateSuggestionClickListener(QueryRebateFragment paramQueryRebateFragment)
  {
    this.fragment = paramQueryRebateFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The clicked position indexes fragment.suggestions directly, so that list must match what the
    // adapter shows; a shorter list throws IndexOutOfBoundsException.
    String str = this.fragment.suggestions.get(paramInt).name;
    QueryRebateFragment.searchInput(this.fragment, str);
  }
}
