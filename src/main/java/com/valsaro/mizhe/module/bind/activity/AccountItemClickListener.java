/*
 * Row click listener for the multi-account screen: it selects the clicked account by the row's
 * Integer tag and redraws the list.
 */
package com.valsaro.mizhe.module.bind.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class AccountItemClickListener
  implements View.OnClickListener
{
  final MutiBindCheckActivity activity;

  AccountItemClickListener(MutiBindCheckActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View view)
  {
    int curIndex = ((Integer)view.getTag()).intValue();
    // Clicking the row that is already selected does nothing, so the rows are not rebuilt
    // needlessly.
    if (activity.checkedIndex != curIndex)
    {
      activity.checkedIndex = curIndex;
      activity.refreshAccounts();
    }
  }
}
