/*
 * Hides the soft keyboard when the user touches down on the rebate query screen, without consuming
 * the touch.
 */
package com.valsaro.mizhe.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class QueryRebateTouchListener
  implements View.OnTouchListener
{
  final QueryRebateFragment fragment;

  QueryRebateTouchListener(QueryRebateFragment paramQueryRebateFragment)
  {
    this.fragment = paramQueryRebateFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Only ACTION_DOWN counts, and a focused view with a window token is required.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN)
    {
      System.out.println("down");
      // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
      if ((this.fragment.getActivity().getCurrentFocus() != null) && (this.fragment.getActivity().getCurrentFocus().getWindowToken() != null))
        this.fragment.inputMethodManager.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 2);
    }
    // Always false, so the touched view still receives the event.
    return false;
  }
}
