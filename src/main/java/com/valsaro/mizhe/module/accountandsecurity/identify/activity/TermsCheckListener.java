/*
 * Mirrors a checkbox onto the submit button's selected state, so the button looks active only
 * while the box is checked.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;

final class TermsCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final CommitIdentityInfoActivity activity;

  TermsCheckListener(CommitIdentityInfoActivity activity)
  {
    this.activity = activity;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // setSelected changes only the drawable state, not clickability; the click handlers check
    // agreeCheckBox again themselves.
    activity.submitButton.setSelected(checked);
  }
}
