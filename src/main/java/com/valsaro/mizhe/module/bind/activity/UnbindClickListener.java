/*
 * Confirm-button listener for the multi-account screen: it starts unbinding the unselected
 * accounts only when checkedIndex is from 0 to 3 inclusive; any other value does nothing.
 */
package com.valsaro.mizhe.module.bind.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class UnbindClickListener
  implements View.OnClickListener
{
  final MutiBindCheckActivity activity;

  UnbindClickListener(MutiBindCheckActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View view)
  {
    if ((activity.checkedIndex >= 0) && (activity.checkedIndex < 4))
    {
      MutiBindCheckActivity.unbindOtherAccounts(activity);
    }
  }
}
