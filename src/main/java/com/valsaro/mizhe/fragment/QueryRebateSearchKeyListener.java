/*
 * Starts a rebate query search from the keyboard while the search box has focus.
 */
package com.valsaro.mizhe.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class QueryRebateSearchKeyListener
  implements View.OnKeyListener
{
  final QueryRebateFragment fragment;

  QueryRebateSearchKeyListener(QueryRebateFragment paramQueryRebateFragment)
  {
    this.fragment = paramQueryRebateFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Returns true only when a search ran, which consumes that key press. Every other event,
    // including ACTION_UP for the same key, goes to default handling.
    boolean bool = false;
    // The search runs only on ACTION_DOWN with SEARCH or ENTER and trimmed text.
    // The untrimmed text is what gets searched.
    if (this.fragment.searchInput.isFocused())
      if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && ((paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) || (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) && (this.fragment.searchInput.getText().toString().trim().length() > 0))
      {
        String str = this.fragment.searchInput.getText().toString();
        QueryRebateFragment.searchInput(this.fragment, str);
        bool = true;
      }
    return bool;
  }
}
