/*
 * Radio-button listener for the multi-account screen: it copies the changed button's Integer tag,
 * which is its row index, into the activity's checkedIndex.
 */
package com.valsaro.mizhe.module.bind.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;

final class AccountCheckedListener implements CompoundButton.OnCheckedChangeListener
{
  final MutiBindCheckActivity activity;

  AccountCheckedListener(MutiBindCheckActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // isChecked is ignored, so an uncheck event also writes its index; the tag is the Integer set
    // in refreshAccounts.
    activity.checkedIndex = ((Integer)button.getTag()).intValue();
  }
}
