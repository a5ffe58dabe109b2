/*
 * Forwards each touch on its view into receiverNumInput, so that area acts as the number input.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.view.MotionEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class SecondTouchListener
  implements View.OnTouchListener
{
  final CommitIdentityInfoActivity activity;

  SecondTouchListener(CommitIdentityInfoActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event)
  {
    // The input's return value decides whether the event counts as consumed.
    return activity.receiverNumInput.dispatchTouchEvent(event);
  }
}
